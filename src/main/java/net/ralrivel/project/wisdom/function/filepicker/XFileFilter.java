/*
 * Decides for each file whether the picker lists it, using a case-insensitive suffix test against
 * the configured extensions.
 */
package net.ralrivel.project.wisdom.function.filepicker;

import java.io.File;
import java.io.FileFilter;

/**
 * 文件选择的过滤：目录都保留；给了类型（扩展名，带不带点都可）时只保留这些类型的文件，没给时保留全部文件
 */
public class XFileFilter implements FileFilter {

    private final String[] mTypes;

    public XFileFilter(String[] types) {
        this.mTypes = types;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory() || mTypes == null || mTypes.length == 0) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (String type : mTypes) {
            String ext = type.toLowerCase();
            // A type given as "pdf" or ".PDF" becomes ".pdf" either way, so "Notes.Pdf" matches.
            // The added dot also keeps "mypdf" from matching.
            if (name.endsWith(ext.startsWith(".") ? ext : "." + ext)) {
                return true;
            }
        }
        return false;
    }
}
