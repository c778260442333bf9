// Stand-in for the AppLovin SDK's error of a load or show.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
