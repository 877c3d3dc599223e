/*
 * Holds one photo entry: a url, a hint text and a flag read through isShowDelete. The one-argument
 * constructor sets only the url, which leaves hint null and the flag false.
 */
package com.cylenex.spkitty.merchant.entity.home;

public class AddPhotoEntity {
    private String url;
    private String hint;
    private boolean ShowDelete;

    public AddPhotoEntity() {
    }

    public AddPhotoEntity(String url) {
        this.url = url;
    }

    public String getHint() {
        return hint;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowDelete() {
        return ShowDelete;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setShowDelete(boolean showDelete) {
        ShowDelete = showDelete;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
