package com.lorleza.error;

public class RequestException extends Exception {
  private String message;

  public RequestException(String message) {
    this.message = message;
  }

  @Override public String getMessage() {
    return message;
  }
}
