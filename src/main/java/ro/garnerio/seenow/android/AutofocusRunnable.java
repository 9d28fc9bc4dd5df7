package ro.garnerio.seenow.android;

class AutofocusRunnable implements Runnable {
    final BaseFragment owner;

    AutofocusRunnable(BaseFragment owner) {
        this.owner = owner;
    }

    /**
     * Try to request focus and focus the top button in case of failed focus
     */
    @Override
    public void run() {
        // focusTarget is read when this runs, not when it was scheduled; a refused request falls
        // back to the top button.
        boolean result = owner.focusTarget.requestFocus();
        AppLog.logDebug(owner.logTag, "autofocusing on " + owner.focusTarget + " with result= " + result);
        if (!result) {
            owner.activity.focusTopButton();
        }
    }
}
