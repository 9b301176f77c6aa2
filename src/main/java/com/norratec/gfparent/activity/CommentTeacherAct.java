package com.norratec.gfparent.activity;

import com.norratec.gfparent.base.BaseActivity;

/**
 * Opened from the homework screens' header; its content is not part of this app's first commit.
 */
public class CommentTeacherAct extends BaseActivity {
}
