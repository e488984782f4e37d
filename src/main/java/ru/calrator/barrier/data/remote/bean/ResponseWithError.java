package ru.calrator.barrier.data.remote.bean;

/**
 * Adds nothing of its own; it only passes on the inherited message field.
 */
public class ResponseWithError extends MessageBean {
}
