/*
 * Callback that returns a list of DiscussionForumItem objects with a load-type code, a tab ID and
 * an older-items flag. Its constants carry the same names and values as
 * DiscussionForumCommentCompletionListener, so 3001 is FROM_DATABASE_READ_NOTHING in either
 * callback.
 */
package com.application.beans;

import java.util.ArrayList;

public interface DiscussionForumCompletionListener {


	public static final int FROM_SERVER_PULL      =  1000;
	public static final int FROM_SERVER_PULL_NORMAL  =  1001;
	public static final int FROM_SERVER_PULL_OLDER =  1002;
	public static final int FROM_SERVER_PULL_NEWER =  1003;
	
	public static final int FROM_SERVER_PUSH      =  2000;
	public static final int FROM_DATABASE_READ    =  3000;
	public static final int FROM_DATABASE_READ_NOTHING    =  3001;

	public static final int FROM_DATABASE_READ_NO_UNIXTIME = 3002;
	public static final int FROM_DATABASE_READ_LESS_THAN_UNIXTIME = 3003;
	public static final int FROM_DATABASE_WRITE   =  4000;
	
	public static final int FROM_DATABASE_UPDATE   =  5000;
	public static final int FROM_DATABASE_WRITE_NOTHING   =  4001;
	
		
	public void onCompleteAction(ArrayList<DiscussionForumItem> mobcastList, int loadType,int tabId,boolean loadOlder);

}
