/* LightJSBridge: the JS API of plugin.LightJSBridgePlugin. LightJSBridge.callAPI('native.version', {}, function (r) {...})
   answers {"data": ...} or {"info": {"errorcode", "errormessage"}}. A page may replace pageShouldBack to
   return 'false' and keep the back key; onPageAppear/onPageDisappear fire document events 'pageappear'/'pagedisappear'. */
(function () {
    if (window.LightJSBridge) return;
    window.LightJSBridge = {
        callAPI: function (action, params, callback) {
            cordova.exec(callback, callback, 'LightJSBridge', action, [params || {}]);
        },
        pageShouldBack: function () { return 'true'; },
        onPageAppear: function () { cordova.fireDocumentEvent('pageappear'); },
        onPageDisappear: function () { cordova.fireDocumentEvent('pagedisappear'); }
    };
})();
