/*
 * Package-private HTTP verb choices; TestGson prints one by name.
 */
package com.dalsanor.xiaoshuo.reader;

enum Method {
	POST,

	GET;
}
