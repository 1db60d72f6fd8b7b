package com.tx.weituyun.entity;

/**
 * Response with only the inherited code and msg fields, no payload.
 */
public class Versionentity extends Codeentity {
}
