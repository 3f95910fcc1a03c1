/*
 * Carries one submitted feedback as JSON-bound fields: the app identifier, a contact string, a
 * free-form data map, attachment paths and a list of extension maps. The gather test posts exactly
 * this shape. Its data holds business-type fields such as content, account or email, and each ext
 * entry has a single key such as version or os.
 */
package com.ralvalor.cssp.feedback.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 反馈请求信息
 */
public class FBRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    private String appId;
    private String contact;
    private Map<String, Object> data;
    private List<String> attachments;
    /**
     * The gather test sends one key per map, and expects a request carrying an unregistered key
     * such as color to be refused.
     */
    private List<Map<String, Object>> ext;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public List<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }

    public List<Map<String, Object>> getExt() {
        return ext;
    }

    public void setExt(List<Map<String, Object>> ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return "FBRequest [appId=" + appId + ", contact=" + contact + ", data=" + data + ", attachments=" + attachments
                + ", ext=" + ext + "]";
    }
}
