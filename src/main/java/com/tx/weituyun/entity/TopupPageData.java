/*
 * Response with only the inherited code and msg fields, no payload.
 */
package com.tx.weituyun.entity;

public class TopupPageData extends Codeentity {
}
