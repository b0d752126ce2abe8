package com.zaldalin.puzzle.zaldalin3d.Activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's launcher activity. While it runs, getInstance returns it. Its pause and resume are
 * handed on through BCLifecycleManager.
 */
public class BCAppActivity extends Activity {

    private static volatile BCAppActivity g_instance= null;

    public static BCAppActivity getInstance()
    {
        return g_instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        g_instance= this;
    }

    @Override
    protected void onDestroy()
    {
        if(g_instance==this) {
            g_instance= null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        BCLifecycleManager.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        BCLifecycleManager.onResume(this);
    }
}
