package app.status.item;

/**
 * One row of the statuses table: a status file of one source, and whether it is a video and has
 * been saved. isVideo and saved are nullable, as the table stores NULL for them.
 */
public class StatusItem {

    private int id;

    private int source;

    private String fileName;

    private Boolean isVideo;

    private Boolean saved;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(Boolean isVideo) {
        this.isVideo = isVideo;
    }

    public Boolean isVideo() {
        return isVideo;
    }

    public Boolean getSaved() {
        return saved;
    }

    public void setSaved(Boolean saved) {
        this.saved = saved;
    }

    public Boolean isSaved() {
        return saved;
    }
}
