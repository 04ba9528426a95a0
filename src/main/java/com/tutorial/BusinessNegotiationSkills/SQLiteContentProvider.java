/*
 * Abstract ContentProvider base holding a per-thread Boolean flag, which stays unset on each
 * thread until assigned.
 */
package com.tutorial.BusinessNegotiationSkills;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();

}
