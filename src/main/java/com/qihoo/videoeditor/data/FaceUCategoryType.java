/*
 * Face-effect category types, each giving a fixed category string: "1" for faceu and "3" for gift.
 */
package com.qihoo.videoeditor.data;

public enum FaceUCategoryType {
    faceu {
        @Override
        public final String getCat() {
            return "1";
        }
    },
    gift {
        @Override
        public final String getCat() {
            return "3";
        }
    };

    public abstract String getCat();
}
