/*
 * Enumerates three named environment stages as plain constant values.
 */
package com.solberen.soda.auth;

public enum AuthEnvironment {

  DEVELOPMENT, TEST, PRODUCTION
  
}
