// Stand-in for the company ad pack's models handed to a presenter: an ad to show, an ad to inflate.
package admodel

import model.LoadedAd

class AdItem(val ad: LoadedAd)

class AdData(val ad: LoadedAd)
