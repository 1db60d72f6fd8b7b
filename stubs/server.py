#!/usr/bin/env python3
"""Stand-in for the app's API server and the Aliyun OSS bucket, which cannot be had here.

Run:  python3 stubs/server.py PORT [SEED.json]      (listens on 127.0.0.1 only; Ctrl-C stops it)
Point the app at it: -Dweituyun.api.url=http://127.0.0.1:PORT/ -Dweituyun.oss.endpoint=http://127.0.0.1:PORT
State lives in memory and changes only by requests. SMS codes are printed here. Payments stay unpaid,
so nobody becomes a member. SEED maps phone -> {canWithdrawal, totalRevenue, noRecorded,
friends: [{nickname, phone}]}, applied when that phone first logs in.
"""
import base64, hashlib, itertools, json, re, secrets, struct, sys, threading, time, zlib
from datetime import date, timedelta
from decimal import Decimal
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

PORT = int(sys.argv[1])
SEED = json.load(open(sys.argv[2], encoding="utf-8")) if len(sys.argv) > 2 else {}
DAY_REWARD = 50  # cents granted for the day's share
PLANS = [{"vtype": "1", "name": "月度会员", "price": "30.00"}, {"vtype": "2", "name": "季度会员", "price": "68.00"},
         {"vtype": "3", "name": "年度会员", "price": "198.00"}]
lock = threading.Lock()
codes, users, sessions, objects, suggestions, orders, clicks = {}, {}, {}, {}, [], [], {}
ids, serials = itertools.count(100001), itertools.count(1)


def now(): return time.strftime("%Y-%m-%d %H:%M:%S")
def yuan(c): return "%d.%02d" % divmod(c, 100)
def cents(v): return int(Decimal(str(v or 0)) * 100)
def ok(msg, **kw): return {"code": 1, "msg": msg, **kw}
def err(msg, code=0): return {"code": code, "msg": msg}
def serial(): return time.strftime("%Y%m%d%H%M%S") + "%04d" % next(serials)


def png(n=21, s=8):  # a QR-looking greyscale picture for the customer-service code
    bits = int.from_bytes(hashlib.sha256(b"kefu").digest() * 2, "big")
    raw = b"".join(b"\0" + bytes(0 if bits >> (y // s * n + x // s) & 1 else 255 for x in range(n * s))
                   for y in range(n * s))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", n * s, n * s, 8, 0, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


KEFU_PNG = png()
CRC_T = []
for i in range(256):
    for _ in range(8): i = (i >> 1) ^ (0xC96C5795D7870F42 if i & 1 else 0)
    CRC_T.append(i)


def crc64(b):  # CRC-64/ECMA-182 as OSS reports it in x-oss-hash-crc64ecma
    c = 0xFFFFFFFFFFFFFFFF
    for x in b: c = CRC_T[(c ^ x) & 0xFF] ^ (c >> 8)
    return c ^ 0xFFFFFFFFFFFFFFFF


ROUTES = {}
def api(path, auth=True, method="POST"):
    def reg(fn): ROUTES[(method, path)] = (fn, auth); return fn
    return reg


@api("/Weituyun/Login/sendVerifyMsg", False)
def send_verify(f, u, base):
    phone = f.get("phone", "")
    if not re.fullmatch(r"1\d{10}", phone): return err("手机号格式不正确")
    codes[phone] = "%06d" % secrets.randbelow(10 ** 6)
    print(f"[SMS] {phone} 验证码 {codes[phone]}", flush=True)
    return ok("验证码已发送")


@api("/Weituyun/Login/register", False)
def register(f, u, base):
    phone = f.get("phone", "")
    if not codes.get(phone) or codes[phone] != f.get("verifyCode"): return err("验证码错误")
    del codes[phone]
    if phone not in users:
        s = SEED.get(phone, {})
        users[phone] = dict(id=str(next(ids)), phone=phone, reg=now(), can=cents(s.get("canWithdrawal")), ing=0, has=0,
                            total=cents(s.get("totalRevenue")), norec=cents(s.get("noRecorded")), unread=0,
                            friends=[dict(nickname=x.get("nickname", ""), phone=x.get("phone", ""), addtime=now())
                                     for x in s.get("friends", [])], awards=[], msgs=[], draws=[], days={})
    token = secrets.token_hex(16)
    sessions[token] = (phone, f.get("facilityNum", ""))
    return ok("登录成功", info={"userToken": token})


@api("/Weituyun/Wtypro/obtainUserInfo")
def user_info(f, u, base):
    return ok("成功", info=dict(
        nickname="普通用户" + u["phone"][-4:], headTmg="", invitationUrl=f"{base}/invite?u={u['id']}", account=u["id"],
        phone=base64.b64encode(u["phone"].encode()).decode(), dueTime="", regTime=u["reg"], accountstatus="0", vtype=0,
        canWithdrawal=yuan(u["can"]), withdrawalIng=yuan(u["ing"]), hasWithdrawal=yuan(u["has"]),
        count=str(len(u["friends"])), totalRevenue=yuan(u["total"]), noRecorded=yuan(u["norec"]), id=u["id"],
        messageNum=str(u["unread"])))


@api("/Weituyun/User/logout", False)
def logout(f, u, base):
    fac = f.get("facilityNum", "")
    for t, (_, tf) in list(sessions.items()):
        if t == f.get("userToken") or (fac and tf == fac): del sessions[t]
    return ok("已退出登录")


@api("/Weituyun/Userextend/zhuxiaoUser")
def delete_account(f, u, base):
    del users[u["phone"]]
    for t, (p, _) in list(sessions.items()):
        if p == u["phone"]: del sessions[t]
    return ok("账号已注销")


@api("/Weituyun/Messagecenter/getMessage")
def messages(f, u, base):
    u["unread"] = 0
    return ok("成功", info=u["msgs"]) if u["msgs"] else err("暂无消息")  # the screen shows its empty text on code 0


@api("/Weituyun/Userextend/awardRecord")
def awards(f, u, base): return ok("成功", info=u["awards"]) if u["awards"] else err("暂无奖励记录")


@api("/Weituyun/User/earningsRecord")
def earnings(f, u, base): return ok("成功", info=u["awards"])


@api("/SrabbitCloud/Userextend/shareInvite")
def share(f, u, base):
    today = date.today().isoformat()
    if today in u["days"]: return err("今日分享奖励已领取")
    u["days"][today] = DAY_REWARD
    u["can"] += DAY_REWARD
    u["total"] += DAY_REWARD
    u["awards"].insert(0, dict(content="每日分享奖励", amount=yuan(DAY_REWARD), addtime=now()))
    return ok("奖励已发放")


@api("/Weituyun/Clockin/cashBackData")
def cash_back(f, u, base):
    today, cells = date.today(), []
    for k in range(-3, 4):  # past days show what was earned, later days the reward on offer
        d = today + timedelta(days=k)
        cells.append(dict(day=d.strftime("%m-%d"), amount=yuan(u["days"].get(d.isoformat(), 0) if k <= 0 else DAY_REWARD),
                          showShape=3 if k == 0 else 1 if k < 0 else 2))
    return ok("成功", data=dict(totalRevenue=yuan(u["total"]), canWithdrawal=yuan(u["can"]), scale=yuan(DAY_REWARD),
                               taskData=str(len(u["days"])), timeData=cells,
                               indayState=0 if today.isoformat() in u["days"] else 1))


@api("/Weituyun/User/withdraw")
def withdraw(f, u, base):
    amount = f.get("amount", "")
    c = cents(amount) if re.fullmatch(r"\d+(\.\d{0,2})?", amount) else 0
    if c <= 0: return err("提现金额无效")
    if c > u["can"]: return err("超出可提现余额")
    u["can"] -= c
    u["ing"] += c
    odd = serial()
    u["draws"].insert(0, dict(amount=yuan(c), addtime=now(), odd=odd, status="1"))
    u["msgs"].insert(0, dict(title="提现申请已提交", addtime=now(),
                             content=f"您申请提现{yuan(c)}元，流水号{odd}，正在审核，请添加客服微信收款。"))
    u["unread"] += 1
    return ok("提现申请已提交")


@api("/Weituyun/User/withdrawRecord")
def withdraw_record(f, u, base):
    st = f.get("status", "")
    return ok("成功", info={"result": [r for r in u["draws"] if st in ("", "0") or r["status"] == st]})


@api("/Weituyun/User/wsqfShareRecord")
def friends(f, u, base):
    rows, key = list(u["friends"]), f.get("orderField", "")
    if key in ("nickname", "phone", "addtime"):
        rows.sort(key=lambda r: r[key], reverse=f.get("orderDesc", "").lower() in ("1", "desc", "true"))
    return ok("成功", info=rows)


@api("/Weituyun/Salewxcode/getkefuWx", False, "GET")
def kefu(f, u, base): return ok("成功", info={"wxcodeUrl": base + "/kefu.png", "wxID": "kefu-stub"})


@api("/Weituyun/User/addSuggestions", False)
def suggest(f, u, base):
    if not f.get("content", "").strip(): return err("请填写反馈内容")
    suggestions.append(dict(userToken=f.get("userToken", ""), content=f["content"], image=f.get("resourceUrl1", ""), addtime=now()))
    print(f"[feedback] {f['content']!r} image={f.get('resourceUrl1', '')}", flush=True)
    return ok("提交成功，感谢您的反馈")


@api("/Weituyun/Log/buriedPointStatistics", False)
def buried_point(f, u, base):
    clicks[f.get("clickType", "")] = clicks.get(f.get("clickType", ""), 0) + 1
    return ok("成功")


@api("/Weituyun/Wtypro/wsqfApptwoPaymentPage")
def plans(f, u, base): return ok("成功", info=PLANS)


@api("/Weituyun/WxpayWsqfjhytwo/wxpayCreateOrder")
def create_order(f, u, base):
    plan = next((p for p in PLANS if p["vtype"] == f.get("vtype")), None)
    if not plan: return err("套餐不存在")
    no = serial()
    orders.append(dict(out_trade_no=no, phone=u["phone"], vtype=plan["vtype"], amount=plan["price"], paid=False))
    req = dict(appid="wx0000000000000000", partnerid="1900000000", prepayid="wx" + no, package="Sign=WXPay",
               noncestr=secrets.token_hex(16), timestamp=str(int(time.time())))
    req["sign"] = hashlib.md5(("&".join(f"{k}={req[k]}" for k in sorted(req)) + "&key=stub").encode()).hexdigest().upper()
    return ok("下单成功", info=req)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def send(self, status, body=b"", ctype="application/json; charset=utf-8", headers=()):
        self.send_response(status)
        for k, v in (("Content-Type", ctype), ("Content-Length", str(len(body))), *headers): self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)

    def handle_api(self, method, url, form):
        if (method, url.path) not in ROUTES: return self.send(404, b"not found", "text/plain")
        fn, auth = ROUTES[(method, url.path)]
        f = {k: v[0] for k, v in parse_qs(form, keep_blank_values=True).items()}
        with lock:
            s = sessions.get(f.get("userToken", ""))
            u = users.get(s[0]) if s else None
            d = fn(f, u, "http://" + self.headers.get("Host", f"127.0.0.1:{PORT}")) if u or not auth \
                else err("登录已失效，请重新登录", -2)
        self.send(200, json.dumps(d, ensure_ascii=False).encode())

    def do_POST(self):
        self.handle_api("POST", urlsplit(self.path), self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode())

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/kefu.png": return self.send(200, KEFU_PNG, "image/png")
        if url.path == "/invite":
            uid = parse_qs(url.query).get("u", [""])[0]
            with lock: inviter = next((x for x in users.values() if x["id"] == uid), None)
            if inviter:
                page = f"<html><meta charset='utf-8'><body><h3>好友邀请</h3><p>邀请人账号：{uid}</p></body></html>"
                return self.send(200, page.encode(), "text/html; charset=utf-8")
        with lock: obj = objects.get(unquote(url.path))
        if obj: return self.send(200, obj[0], obj[1])
        self.handle_api("GET", url, url.query)

    def do_PUT(self):  # OSS PutObject: http://host/<bucket>/<key> (IP endpoint) or http://bucket.host/<key>
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        with lock: objects[unquote(urlsplit(self.path).path)] = (body, self.headers.get("Content-Type", "application/octet-stream"))
        self.send(200, b"", "application/octet-stream", (("ETag", '"%s"' % hashlib.md5(body).hexdigest().upper()),
                  ("x-oss-request-id", secrets.token_hex(12).upper()), ("x-oss-hash-crc64ecma", str(crc64(body)))))


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    print(f"stub API + OSS server on http://127.0.0.1:{PORT}/ ({sum(k.isdigit() for k in SEED)} seeded phones)", flush=True)
    try: server.serve_forever()
    except KeyboardInterrupt: pass
