// Stand-in for the AnyThink ad SDK, which is not rebuilt here: with no ad network it loads no ad.
package com.anythink.core.api;

public class ATAdInfo {
}
