/*
 * Subclass that adds nothing and inherits WebViewBanner's lifecycle forwarding unchanged.
 */
package cn.v6.suer.ads.lifecycle

class IndexWebViewBanner : WebViewBanner() {
}
