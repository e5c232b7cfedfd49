/*
 * Immutable-by-convention message carrying a finished preload download's source URL and the local
 * file path it was saved to, exposed as public fields set in the constructor.
 */
package com.zaldavex.photoeditorpro.event;

import java.io.Serializable;

public class PreloadResDownloadFinishEvent implements Serializable {



    /**
     * Fixed serial ID; changing it breaks deserialization of events stored earlier.
     */
    private static final long serialVersionUID = 482942289559005457L;
    public String mDownloadUrl;
    public String mDownloadFilePath;

    public PreloadResDownloadFinishEvent(String downloadUrl,
                                         String downloadFilePath) {
        this.mDownloadUrl = downloadUrl;
        this.mDownloadFilePath = downloadFilePath;
    }

}
