/*
 * Empty open base type that request body classes can extend.
 */
package com.elvodor.foresight.global.datasource.network

open class BaseRequestBody
