<!DOCTYPE html>
<!-- The sign-in web page of AppConfig.getLoginUrl() (a stand-in): a phone signs in by SMS code through the
     business stand-in (11001 code, 11003 picture code, 11002 login); the login is stored by native.writeData
     under the keys of AppConfig.checkLoginAuth, then the page closes. -->
<html>
<head><meta charset="utf-8"><title>登录</title></head>
<body>
<p><input id="phone" type="tel" placeholder="手机号"></p>
<p id="picture" style="display:none"><img id="image" onclick="post(11003, {phone: $('phone').value}, show)">
<input id="verify" placeholder="图片验证码"></p>
<p><input id="code" placeholder="短信验证码"> <button onclick="sendSms()">获取验证码</button></p>
<p><button onclick="login()">登录</button></p>
<p id="info"></p>
<script>
var authcheckId = '';
function $(id) { return document.getElementById(id); }
function post(reqcode, body, done) {
    var xhr = new XMLHttpRequest();
    xhr.open('POST', 'service?reqcode=' + reqcode);
    xhr.onload = function () {
        var reply = JSON.parse(xhr.responseText), data = reply.data || reply;
        $('info').textContent = data.error_info || '';
        done(data);
    };
    xhr.send(JSON.stringify(body));
}
function show(data) {
    if (data.verify_code) {
        $('image').src = 'data:image/png;base64,' + data.verify_code;
        $('picture').style.display = '';
    }
}
function sendSms() {
    post(11001, {phone: $('phone').value, verify_code: $('verify').value || undefined}, function (data) {
        show(data);
        if (data.authcheck_id) authcheckId = data.authcheck_id;
    });
}
function login() {
    var phone = $('phone').value;
    post(11002, {phone: phone, authcheck_id: authcheckId, check_code: $('code').value}, function (data) {
        if (!data.auth_id) return;
        var login = {phone_no: phone, hsid: data.auth_id, user_token: data.long_token};
        for (var key in login) LightJSBridge.callAPI('native.writeData', {key: key, value: login[key]});
        LightJSBridge.callAPI('native.close', {});
    });
}
</script>
</body>
</html>
