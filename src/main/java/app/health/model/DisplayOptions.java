/*
 * Plain settings holder for how an item is shown. It keeps a caption, hint, url, code, mode and
 * level, and visible, enabled and pinned flags, each reached only through the getters and setters
 * that exist for it.
 */
package app.health.model;

public class DisplayOptions {

    private String caption = "";
    private String hint = "";

    private boolean visible = true;
    /**
     * An item starts visible but disabled, with caption and hint empty, mode 0, and url null until
     * set.
     */
    private boolean enabled = false;

    private int code;
    private int mode = 0;
    private int level;

    private String url;

    private boolean pinned = false;

    public String getCaption() { return caption; }
    public String getUrl() { return url; }
    public String getHint() { return hint; }

    public int getCode() { return code; }
    public int getLevel() { return level; }
    public int getMode() { return mode; }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
