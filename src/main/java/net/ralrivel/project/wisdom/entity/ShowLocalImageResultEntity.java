/*
 * One page of image items: BasePageEntity supplies the paging state and paginateData holds the
 * items. Each item is a PaginateDataBean with an id, image URL, resource type, transformed flag
 * and transformed URL.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class ShowLocalImageResultEntity extends BasePageEntity {
    private List<PaginateDataBean> paginateData;

    public List<PaginateDataBean> getPaginateData() {
        return paginateData;
    }

    /**
     * Static and Serializable on its own, so it holds no reference to an outer instance and can be
     * serialized apart from the page.
     */
    public static class PaginateDataBean implements Serializable {
        private String id;
        private String imageUrl;
        private int resType;
        private int transformed;
        private String transformedUrl;

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * The bean's only setter, so imageUrl is the one field callers can replace after the item
         * is built.
         */
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getResType() {
            return resType;
        }

        public int getTransformed() {
            return transformed;
        }

        public String getTransformedUrl() {
            return transformedUrl;
        }
    }
}
