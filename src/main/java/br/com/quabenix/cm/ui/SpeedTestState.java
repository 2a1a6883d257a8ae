/*
 * The fragment's test phase, where COMPLETE_TEST means download then upload.
 */
package br.com.quabenix.cm.ui;

enum SpeedTestState {
    IDLE, DOWNLOAD_TEST, UPLOAD_TEST, COMPLETE_TEST
}
