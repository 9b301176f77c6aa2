package com.norratec.gfparent.entity;

/**
 * Held in YzConstant's shared lists.
 */
public class ActivityVo {
}
