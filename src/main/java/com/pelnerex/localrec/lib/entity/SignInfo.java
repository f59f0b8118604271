/*
 * Mutable holder linking a file id, a Node, one of that Node's Component objects and a Bitmap. It
 * has plain getters and setters and no checks, so any field may be null until set.
 */
package com.pelnerex.localrec.lib.entity;

import android.graphics.Bitmap;

import com.pelnerex.localrec.lib.model.Node;

public class SignInfo {
    private String fileId;
    private Node node;
    private Node.Component component;
    private Bitmap bitmap;

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    public Node.Component getComponent() {
        return component;
    }

    public void setComponent(Node.Component component) {
        this.component = component;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
