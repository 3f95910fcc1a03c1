/*
 * Describes a file for the file agent: id, length, type, sender, start position and version. All
 * are strings, so fileLength and startPos are written exactly as supplied, with no number
 * formatting. getXmlFormat() joins the fields into one XML element.
 */
package com.ralvalor.cssp.account.httpclient.bean;

import java.io.Serializable;

public class FileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;
    private String fileLength;
    private String fileType;
    private String sender;
    private String startPos;
    private String version;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileLength() {
        return fileLength;
    }

    public void setFileLength(String fileLength) {
        this.fileLength = fileLength;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getStartPos() {
        return startPos;
    }

    public void setStartPos(String startPos) {
        this.startPos = startPos;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The file description sent to the file agent in the xmlData header.
     */
    public String getXmlFormat() {
        // Fields are emitted in this fixed order and inserted as given, without escaping, so
        // values must be plain text. An unset field appears as the text null, for example
        // <FileId>null</FileId>.
        return "<FileInfo><FileId>" + fileId + "</FileId><FileLength>" + fileLength + "</FileLength><FileType>"
                + fileType + "</FileType><Sender>" + sender + "</Sender><StartPos>" + startPos
                + "</StartPos><Version>" + version + "</Version></FileInfo>";
    }
}
