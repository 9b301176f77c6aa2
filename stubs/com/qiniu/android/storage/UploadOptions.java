/*
 * Stand-in for the Qiniu cloud storage SDK (com.qiniu.android): upload options (the app passes
 * none).
 */
package com.qiniu.android.storage;

public final class UploadOptions {
}
