/*
 * Stand-in for the cocos2d-x engine's activity, which is not rebuilt here: it only makes a
 * Cocos2dxGLSurfaceView its content and hands it out through getView(). No engine, no GL work.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    private Cocos2dxGLSurfaceView mGLSurfaceView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }

    public Cocos2dxGLSurfaceView getView() {
        return mGLSurfaceView;
    }
}
