/*
 * Immutable event carrying one download's state together with a DownloaderBean naming the package;
 * every field is set in the constructor and only read afterwards.
 */
package com.tuyasmart.stencil.event.type;

/**
 * Progress of a panel package download: status 1 done, 2 downloading (progress 0..100), 3 failed
 * (error).
 */
public class PanelDownloadEventModel {
    private final DownloaderBean downloaderBean;
    private final int status;
    private final int progress;
    private final String error;

    public PanelDownloadEventModel(DownloaderBean downloaderBean, int status, int progress, String error) {
        this.downloaderBean = downloaderBean;
        this.status = status;
        this.progress = progress;
        this.error = error;
    }

    public DownloaderBean getDownloaderBean() {
        return downloaderBean;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getError() {
        return error;
    }

    /**
     * Which download: the package's bundle name, when it started, its kind, and its download type
     * (1 a panel package).
     */
    public static class DownloaderBean {
        private final String bundleName;
        /**
         * Boxed Long, so a start time may be null; callers that unbox it must check first.
         */
        private final Long timestamp;
        private final int type;
        private final int downloadType;

        public DownloaderBean(String bundleName, Long timestamp, int type, int downloadType) {
            this.bundleName = bundleName;
            this.timestamp = timestamp;
            this.type = type;
            this.downloadType = downloadType;
        }

        public String getBundleName() {
            return bundleName;
        }

        public Long getTimestamp() {
            return timestamp;
        }

        public int getType() {
            return type;
        }

        public int getDownloadType() {
            return downloadType;
        }
    }
}
