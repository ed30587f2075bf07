/*
 * Gson wrapper for the upload target of one image: the file name, the upload token and the image
 * host, all read-only after parsing.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * Response of /api/sys/qiniuToken: where and with which token one image is uploaded.
 */
public class UploadImageData extends BaseModel {

    private UploadImageInfo data;

    public UploadImageInfo getData() {
        return data;
    }

    public void setData(UploadImageInfo data) {
        this.data = data;
    }

    /**
     * Each field is null when the reply omits it, so check them before starting an upload.
     */
    public static class UploadImageInfo {
        private String fileName;
        private String token;
        private String imgHost;

        public String getFileName() {
            return fileName;
        }

        public String getToken() {
            return token;
        }

        public String getImgHost() {
            return imgHost;
        }
    }
}
