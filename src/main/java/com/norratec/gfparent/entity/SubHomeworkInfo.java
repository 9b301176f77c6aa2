package com.norratec.gfparent.entity;

import java.io.Serializable;

/**
 * One part of a lesson's homework.
 */
public class SubHomeworkInfo implements Serializable {
}
