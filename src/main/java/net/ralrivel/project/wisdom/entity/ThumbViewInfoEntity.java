/*
 * Thumbnail image info built from a url and a position, with a Rect of screen bounds that callers
 * set and read later.
 */
package net.ralrivel.project.wisdom.entity;

import android.graphics.Rect;
import net.ralrivel.project.corelib.entity.CommonEntity;

public class ThumbViewInfoEntity extends CommonEntity {
    private String url;
    private int position;
    private Rect bounds;

    public String getUrl() {
        return url;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * bounds is not set here, so getBounds returns null until setBounds is called.
     */
    public ThumbViewInfoEntity(String url, int position) {
        this.url = url;
        this.position = position;
    }
}
