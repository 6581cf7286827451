/*
 * Turns a numeric string into an exit strategy: "1" gives ConfirmExitHandler, and any other number
 * gives DefaultExitHandler.
 */
package com.zenlevan.sdk.factory;

import com.zenlevan.sdk.abs.ExitHandler;
import com.zenlevan.sdk.strategy.ConfirmExitHandler;
import com.zenlevan.sdk.strategy.DefaultExitHandler;

public class StrategyFactory {

  private static final int TYPE_CONFIRM_EXIT = 1;

  public static  ExitHandler createStrategy(String type){
    // A null or non-numeric type makes Integer.valueOf throw NumberFormatException.
    switch (Integer.valueOf(type)){
      case TYPE_CONFIRM_EXIT:
        return new ConfirmExitHandler();
      default:
        return new DefaultExitHandler();
    }
  }

}
