package com.prirato.base.fission;

/**
 * Creator of the task listeners; they call nothing on it.
 */
public class TaskManager {
}
