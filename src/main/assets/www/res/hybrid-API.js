/* Cordova bridge of the hybrid web views (org.apache.cordova.CordovaWebView):
   cordova.exec(success, fail, service, action, args) -> _cordovaNative.exec(service, action, callbackId, argsJson);
   the answer comes back as cordova.callbackFromNative(callbackId, isSuccess, status, [message], keepCallback).
   Status: 0 no result, 1 OK, 2 JSON error, 3 error. */
(function () {
    if (window.cordova) return;
    var callbacks = {}, nextId = 1;
    var addListener = document.addEventListener;
    window.cordova = {
        exec: function (success, fail, service, action, args) {
            var id = service + nextId++;
            if (success || fail) callbacks[id] = {success: success, fail: fail};
            _cordovaNative.exec(service, action, id, JSON.stringify(args || []));
        },
        callbackFromNative: function (id, isSuccess, status, args, keepCallback) {
            var cb = callbacks[id];
            if (!cb) return;
            if (isSuccess && status == 1) cb.success && cb.success.apply(null, args);
            else if (!isSuccess) cb.fail && cb.fail.apply(null, args);
            if (!keepCallback) delete callbacks[id];
        },
        fireDocumentEvent: function (type, data) {
            var evt = document.createEvent('Events');
            evt.initEvent(type, false, false);
            for (var k in data || {}) evt[k] = data[k];
            document.dispatchEvent(evt);
        }
    };
    /* A page that listens for 'backbutton' handles the back key itself. */
    document.addEventListener = function (type, listener, capture) {
        if (type == 'backbutton') cordova.exec(null, null, 'CorePlugin', 'overrideBackbutton', [true]);
        addListener.call(document, type, listener, capture);
    };
    /* CorePlugin and UIPlugin actions, e.g. HybridAPI.core('readConfig', ['key'], ok, fail);
       HybridAPI.core('sendHybridBroadcast', ['name', {..}]) reaches the other web views as document event 'name'. */
    window.HybridAPI = {
        core: function (action, args, success, fail) { cordova.exec(success, fail, 'CorePlugin', action, args); },
        ui: function (action, args, success, fail) { cordova.exec(success, fail, 'UIPlugin', action, args); }
    };
})();
