package com.dorretec.media;

class FinishRunnable implements Runnable {
    final MDActivity activity;

    FinishRunnable(MDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.adInfo.kind == 1 || activity.adInfo.kind == 2) {
                if (activity.adInfo.flag == 1) {
                    if (activity.controller != null) {
                        activity.controller.hideWindow(1);
                    }
                } else if (activity.type == 1) {
                    if (activity.controller != null) {
                        activity.controller.hideWindow(1);
                    }
                } else {
                    if (activity.controller != null) {
                        activity.controller.hideWindow(0);
                    }
                }
                if (activity.controller != null) {
                    activity.controller.setPhase(0);
                }
            } else if(activity.adInfo.kind == 3) {
                if (activity.controller != null) {
                    activity.controller.setPhase(1);
                }
            }
            if (activity.type == 1) {
                AdSessionManager.peekInstance().pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.finish();
    }
}
