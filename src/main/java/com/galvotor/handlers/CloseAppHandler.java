package com.galvotor.handlers;

/**
 * Stops startup and closes the screen when it was started with the "close_app" extra (see
 * BaseActivity.closeApp); otherwise the chain continues.
 */
public class CloseAppHandler extends BaseHandler {
    @Override
    public void execute() {
        super.execute();

        if (getActivity().getIntent().getBooleanExtra("close_app", false)) {
            // Neither onSuccess nor onFailure is called, so the chain stops here.
            getActivity().finish();
        } else {
            onSuccess();
        }
    }
}
