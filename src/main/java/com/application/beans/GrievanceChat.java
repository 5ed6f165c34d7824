package com.application.beans;

/**
 * One message of a grievance conversation, read from a chat row by GrievanceChatAdapter. The
 * content type says what content holds: 0 text, 1 an image URL, 2 to 7 a file URL whose thumbnail
 * and local copy are given by the file fields. An empty employee id marks a reply from the
 * grievance desk rather than from the user.
 */
public class GrievanceChat {

    public static final String TAG = "GrievanceChat";

    private String chatId;
    private String empId;
    private int contentType;
    private String content;
    private String filePath;
    private String fileSize;
    private String fileThumbnailURL;
    private String fileThumbnailPath;
    private long unixtimestamp;
    private String customtimestamp;

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * No chat row carries a size, so this stays null and the viewers are opened without one.
     */
    public String getFileSize() {
        return fileSize;
    }

    public String getFileThumbnailURL() {
        return fileThumbnailURL;
    }

    public void setFileThumbnailURL(String fileThumbnailURL) {
        this.fileThumbnailURL = fileThumbnailURL;
    }

    public String getFileThumbnailPath() {
        return fileThumbnailPath;
    }

    public void setFileThumbnailPath(String fileThumbnailPath) {
        this.fileThumbnailPath = fileThumbnailPath;
    }

    public void setUnixtimestamp(long unixtimestamp) {
        this.unixtimestamp = unixtimestamp;
    }

    public String getCustomtimestamp() {
        return customtimestamp;
    }

    public void setCustomtimestamp(String customtimestamp) {
        this.customtimestamp = customtimestamp;
    }
}
