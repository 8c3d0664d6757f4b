package org.norvinia.app.activity.web.progress;

/**
 * These are the stages of KProgressBar. Waiting holds at 950 of 1000 until setProgress(100).
 */
enum ProgressState {
    Init, Going, Grading, Waiting, Completed;
}
