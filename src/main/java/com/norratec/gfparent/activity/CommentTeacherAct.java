package com.norratec.gfparent.activity;

import com.norratec.gfparent.base.BaseActivity;

/**
 * A screen of the full app that this part only starts, from the homework screens' header.
 */
public class CommentTeacherAct extends BaseActivity {
}
