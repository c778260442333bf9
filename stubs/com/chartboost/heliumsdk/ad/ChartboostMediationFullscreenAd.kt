// Stand-in for the Chartboost Mediation SDK's fullscreen ad handle.
package com.chartboost.heliumsdk.ad

interface ChartboostMediationFullscreenAd
