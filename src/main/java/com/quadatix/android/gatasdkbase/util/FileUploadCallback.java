/*
 * Reports a file upload's outcome: success, failure, or a missing file.
 */
package com.quadatix.android.gatasdkbase.util;

public interface FileUploadCallback {
    public void onSuccess(int statusCode, String content);
    public void onFailure(Throwable error, String content);
    public void fileNotFound();
}
