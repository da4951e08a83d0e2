/*
 * Empty abstract subclass of AdRequestBase, used as the ad load callback type.
 */
package app.ads;

import adrequest.AdRequestBase;

public abstract class AdLoader extends AdRequestBase {

    public AdLoader() {

    }

}
