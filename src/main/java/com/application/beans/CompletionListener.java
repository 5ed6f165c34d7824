/*
 * Callback for a finished server or database action, with integer codes grouped by thousands:
 * 1000s for server pull, 2000 for push, 3000s for database read, 4000s for write and 5000 for
 * update.
 */
package com.application.beans;

import java.util.ArrayList;

public interface CompletionListener
{
    int FROM_SERVER_PULL = 1000;
    int FROM_SERVER_PULL_NORMAL = 1001;
    int FROM_SERVER_PULL_OLDER = 1002;
    int FROM_SERVER_PULL_NEWER = 1003;

    int FROM_SERVER_PUSH = 2000;

    int FROM_DATABASE_READ = 3000;
    int FROM_DATABASE_READ_NOTHING = 3001;
    int FROM_DATABASE_READ_NO_UNIXTIME = 3002;
    int FROM_DATABASE_READ_LESS_THAN_UNIXTIME = 3003;

    int FROM_DATABASE_WRITE = 4000;
    int FROM_DATABASE_WRITE_NOTHING = 4001;

    int FROM_DATABASE_UPDATE = 5000;

    void onCompleteAction(ArrayList<Universal> universalArrayList, int iResult, int iAction, boolean isPatchLeft);
}
