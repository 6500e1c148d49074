#!/usr/bin/env python3
"""Stand-in for the app's server: python3 stubs/server.py [port [tls port]] (default 80 and 443, on 127.0.0.1).
HTTPS uses tls/server.pem; routes that carry a password, SMS code, phone or ID-card number answer 403 over plain HTTP.
State lives in memory, seeded from seed.json. SMS codes: GET /stub/sms/<mobile>."""
import json, os, random, re, ssl, struct, sys, threading, time, zlib
from email import policy
from email.parser import BytesParser
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, 'seed.json'), encoding='utf-8') as f:
    S = json.load(f)
LOCK = threading.Lock()
OUTBOX, UPLOADS, ROUTES = {}, {}, {}
NEWS_PAGE, COMMENT_PAGE, MSG_PAGE = 10, 10, 5
AREAS = {'1': '成都', '2': '重庆'}
TLS_ONLY = {'sendsms', 'reguser', 'login', 'forgetpwd', 'myupdatepwd', 'myupdatephone', 'ticketonline', 'ticketmobile', 'votejoin'}


def route(*names):
    def reg(fn):
        for n in names:
            ROUTES[n] = fn
        return fn
    return reg


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S')


def next_id(rows, key='id'):
    return str(max([int(r[key]) for r in rows] or [0]) + 1)


def find(rows, **kw):
    return next((r for r in rows if all(str(r.get(k)) == str(v) for k, v in kw.items())), None)


def newest(rows, key):
    return sorted(rows, key=lambda r: (r[key], int(r.get('id') or r.get('commentid') or 0)), reverse=True)


def ok(**kw):
    return dict(status=1, **kw)


def err(info):
    return {'status': 0, 'info': info}


def user(uid):
    return find(S['users'], userid=uid) if uid not in (None, '', '-1') else None


def by_phone(mobile):
    return find(S['users'], phone=mobile)


def page_of(rows, p, size):
    page = int(p.get('page') or 1)
    return page, max(1, -(-len(rows) // size)), rows[(page - 1) * size:page * size]


def code_ok(mobile, code):
    return bool(code) and OUTBOX.get(mobile) == code


# ---- users ----
def user_info(u):
    return {k: u[k] for k in ('userid', 'username', 'nickname', 'phone', 'avater', 'sex', 'description')}


@route('sendsms')
def sendsms(p, h):
    mobile, registered = p.get('mobile', ''), by_phone(p.get('mobile', '')) is not None
    if p.get('type') == '0' and not registered:
        return err('该手机号未注册')
    if p.get('type') in ('1', '2') and registered:
        return err('该手机号已注册')
    OUTBOX[mobile] = str(random.randint(10 ** 3, 10 ** random.randint(4, 6) - 1)).zfill(4)
    print('SMS to %s: %s' % (mobile, OUTBOX[mobile]), flush=True)
    return {'status': 1, 'info': '验证码已发送'}


@route('reguser')
def reguser(p, h):
    mobile = p.get('mobile', '')
    if by_phone(mobile):
        return err('该手机号已注册')
    if not code_ok(mobile, p.get('captcha')):
        return err('验证码错误')
    S['users'].append(dict(userid=next_id(S['users'], 'userid'), username=mobile, phone=mobile, pwd=p.get('pwd', ''),
                           nickname='用户' + mobile[-4:], sex='0', description='', avater='/uploads/avatar/default.png'))
    return {'status': 1, 'info': '注册成功'}


@route('login')
def login(p, h):
    u = by_phone(p.get('mobile', ''))
    if not u:
        return err('用户不存在')
    return ok(info=user_info(u)) if u['pwd'] == p.get('pwd') else err('密码错误')


@route('myinfo')
def myinfo(p, h):
    u = user(p.get('uid'))
    return ok(info=user_info(u)) if u else err('用户不存在')


@route('forgetpwd')
def forgetpwd(p, h):
    u = by_phone(p.get('mobile', ''))
    if not u:
        return err('该手机号未注册')
    if not code_ok(u['phone'], p.get('captcha')):
        return err('验证码错误')
    u['pwd'] = p.get('newpwd', '')
    return {'status': 1, 'info': '密码重置成功'}


@route('myupdatepwd', 'myupdatenickname', 'myupdatesex', 'myupdatedescription', 'myupdatephone', 'myupdateavater')
def myupdate(p, h):
    u, what = user(p.get('uid')), h.action[8:]
    if not u:
        return err('用户不存在')
    if what == 'pwd':
        if u['pwd'] != p.get('oldpwd'):
            return err('原密码错误')
        u['pwd'] = p.get('newpwd', '')
    elif what == 'phone':
        if by_phone(p.get('phone')):
            return err('该手机号已注册')
        if not code_ok(p.get('phone'), p.get('captcha')):
            return err('验证码错误')
        u['phone'] = p['phone']
    elif what == 'avater':
        if 'avater' not in h.files:
            return err('请选择头像')
        name, ctype, data = h.files['avater']
        path = '/uploads/avatar/u%s_%d%s' % (u['userid'], time.time() * 1000, os.path.splitext(name or '')[1] or '.png')
        UPLOADS[path] = (data, ctype)
        u['avater'] = path
    else:
        u[what] = p.get(what, '')
    return {'status': 1, 'info': '修改成功'}


@route('myfeedback')
def myfeedback(p, h):
    if not p.get('content'):
        return err('反馈内容不能为空')
    S['feedback'].append(dict(uid=p.get('uid', ''), content=p['content'], addtime=now()))
    return {'status': 1, 'info': '感谢您的反馈'}


@route('mymsgvoteresult')
def mymsgvoteresult(p, h):
    e = find(S['vote']['entries'], userid=p.get('uid'))
    if not e:
        return err('暂无消息')
    return ok(info={'addtime': e['addtime'], 'title': '您已成功报名投票活动，编号%s，当前票数%d' % (e['id'], e['item'])})


# ---- news ----
def comments_of(newsid):
    return [c for c in S['news_comments'] if c['newsid'] == str(newsid)]


def news_row(n, uid):
    op = find(S['news_ops'], uid=uid, newsid=n['id'])
    return {'id': n['id'], 'description': n['description'], 'headimgurl': n['headimgurl'], 'thumb': n['thumb'],
            'updatetime': n['updatetime'], 'username': n['username'],
            'attach': {'comment': str(len(comments_of(n['id']))), 'isop': '1' if op else '0',
                       'ispraise': '1' if op and op['type'] == 1 else '0', 'istread': '1' if op and op['type'] == 2 else '0',
                       'praise': str(n['praise']), 'share': str(n['share']), 'tread': str(n['tread'])}}


@route('index')
def index(p, h):
    return ok(content=[news_row(n, p.get('uid')) for n in newest(S['news'], 'updatetime')])


@route('newslist')
def newslist(p, h):
    page, total, rows = page_of(newest(S['news'], 'updatetime'), p, NEWS_PAGE)
    return ok(page=page, total_page=total, content=[news_row(n, p.get('uid')) for n in rows])


@route('detail')
def detail(p, h):
    n = find(S['news'], id=p.get('id'))
    if not n:
        return err('文章不存在')
    return ok(content={k: str(n[k]) for k in ('id', 'title', 'username', 'updatetime', 'content', 'praise', 'tread', 'share')}
              | {'comment': str(len(comments_of(n['id'])))})


@route('praisenews')
def praisenews(p, h):
    n, u = find(S['news'], id=p.get('id')), user(p.get('uid'))
    if not u:
        return err('请先登录')
    if not n or p.get('type') not in ('1', '2'):
        return err('文章不存在')
    if find(S['news_ops'], uid=u['userid'], newsid=n['id']):
        return err('您已经操作过了')
    t = int(p['type'])
    n['praise' if t == 1 else 'tread'] += 1
    S['news_ops'].append(dict(uid=u['userid'], newsid=n['id'], type=t, inputtime=now()))
    return ok(info='点赞成功' if t == 1 else '踩成功', praise=n['praise'], tread=n['tread'])


@route('share')
def share(p, h):
    n = find(S['news'], id=p.get('id'))
    if not n:
        return err('文章不存在')
    n['share'] += 1
    if user(p.get('uid')):
        S['news_shares'].append(dict(uid=p['uid'], newsid=n['id'], inputtime=now()))
    return ok(info='分享成功', share=n['share'])


@route('commentslist')
def commentslist(p, h):
    page, total, rows = page_of(newest(comments_of(p.get('id')), 'publish'), p, COMMENT_PAGE)
    out = []
    for c in rows:
        u = user(c['userid']) or {}
        out.append({'id': c['id'], 'newsid': c['newsid'], 'userid': c['userid'], 'username': u.get('nickname', ''), 'content': c['content'],
                    'publish': c['publish'], 'headimgurl': u.get('avater', ''), 'likesum': str(c['likesum'])})
    return ok(page=page, total_page=total, content=out)


@route('publishcomment')
def publishcomment(p, h):
    u, n = user(p.get('uid')), find(S['news'], id=p.get('id'))
    if not u:
        return err('请先登录')
    if not n or not p.get('content'):
        return err('评论失败')
    S['news_comments'].append(dict(id=next_id(S['news_comments']), newsid=n['id'], userid=u['userid'], content=p['content'], publish=now(), likesum=0))
    return {'status': 1, 'info': '评论成功'}


@route('ballcommentpraise')
def ballcommentpraise(p, h):
    u, c = user(p.get('uid')), find(S['news_comments'], id=p.get('commentid'))
    if not u:
        return err('请先登录')
    if not c:
        return err('评论不存在')
    likers = c.setdefault('likers', [])
    if u['userid'] in likers:
        return err('您已经赞过了')
    likers.append(u['userid'])
    c['likesum'] += 1
    return {'status': 1, 'info': '点赞成功'}


# ---- stars, plan ----
@route('stars')
def stars(p, h):
    keys = ('id', 'thumb', 'name_cn', 'name_en', 'nationality')
    return ok(**{r: [{k: s[k] for k in keys} for s in S['stars'] if s['region'] == r] for r in ('european', 'southamerica')})


@route('star')
def star(p, h):
    s = find(S['stars'], id=p.get('id'))
    return {k: v for k, v in s.items() if k not in ('id', 'region')} if s else err('球星不存在')


@route('plan')
def plan(p, h):
    keys = ('id', 'title', 'description', 'address', 'activitydate', 'activitytime', 'activitytime1')
    out = []
    for m in range(1, 13):
        news = {ph: [] for ph in ('past', 'now', 'future')}
        for e in S['plan']:
            if e['month'] == m:
                n = find(S['news'], id=e['id']) or {}
                news[e['phase']].append({k: e[k] for k in keys} | {'thumb': n.get('thumb', '')})
        out.append({'month': m, 'news': news})
    return out


# ---- tickets, orders ----
@route('ticketavailableall')
def tickets(p, h):
    return ok(tickets=[{k: str(t[k]) for k in ('id', 'area', 'total', 'unit')} for t in S['tickets'] if t['area'] == p.get('area')][:9])


@route('ticketonline')
def ticketonline(p, h):
    try:
        unit, num = float(p.get('unit')), int(p.get('num'))
    except (TypeError, ValueError):
        return err('参数错误')
    t = next((t for t in S['tickets'] if t['area'] == p.get('area') and float(t['unit']) == unit), None)
    if not t:
        return err('该票价不存在')
    if not 0 < num <= t['total']:
        return err('余票不足')
    t['total'] -= num
    oid, price = next_id(S['orders']), '%g' % (unit * num)
    S['orders'].append(dict(id=oid, uid=p.get('uid', ''), truename=p.get('truename', ''), mobile=p.get('mobile', ''), card=p.get('card', ''),
                            number=str(num), unit=t['unit'], price=price, pay_orderid='LX%s%04d' % (time.strftime('%Y%m%d'), int(oid)),
                            booktype='1', pay_status='未支付', area=AREAS.get(t['area'], ''), addtime=now(), status='0', bookprice=price,
                            book='全款', address=p.get('address', ''), isexpress=p.get('isexpress', '1'), ip=p.get('ip', '')))
    rnd = lambda n: ''.join(random.choice('0123456789abcdef') for _ in range(n))
    return ok(info={'wechat': {'appid': 'WX_APP_ID', 'mch_id': 'WX_PARTNER_ID', 'prepay_id': 'wx' + rnd(28), 'nonce_str': rnd(16)}})


@route('ticketmobile')
def ticketmobile(p, h):
    if not p.get('truename') or not p.get('mobile'):
        return err('请填写姓名和电话')
    S['phone_bookings'].append(dict(uid=p.get('uid', ''), truename=p['truename'], mobile=p['mobile'], addtime=now()))
    return {'status': 1, 'info': '提交成功，客服将尽快与您联系'}


@route('myorders')
def myorders(p, h):
    keys = ('id', 'truename', 'mobile', 'card', 'number', 'unit', 'price', 'pay_orderid', 'booktype', 'pay_status', 'area', 'addtime',
            'status', 'bookprice', 'book', 'address', 'isexpress')
    rows = newest([o for o in S['orders'] if o['uid'] == p.get('uid')], 'addtime')
    return ok(orders=[{k: o[k] for k in keys} for o in rows]) if rows else err('暂无订单')


# ---- votes ----
def vote_row(e):
    return {'id': e['id'], 'userid': e['userid'], 'truename': e['truename'], 'thumb': e['thumb'], 'item': str(e['item'])}


@route('votehome')
def votehome(p, h):
    v = S['vote']
    v['lookcount'] += 1
    return ok(randcount=str(len(v['entries'])), lookcount=str(v['lookcount']), votecount=str(sum(e['item'] for e in v['entries'])))


@route('votelist')
def votelist(p, h):
    es, order = S['vote']['entries'], p.get('order')
    rows = newest(es, 'addtime') if order == 'addtime' else sorted(es, key=lambda e: (-e['item'], int(e['id'])))
    return ok(content={'content': [vote_row(e) for e in (rows[:30] if order == 'top30' else rows)]})


@route('voteone')
def voteone(p, h):
    u, e = user(p.get('uid')), find(S['vote']['entries'], id=p.get('id'))
    if not u:
        return err('请先登录')
    if not e:
        return err('参赛者不存在')
    day = time.strftime('%Y-%m-%d')
    if find(S['vote_log'], uid=u['userid'], id=e['id'], day=day):
        return err('您今天已经投过票了')
    S['vote_log'].append(dict(uid=u['userid'], id=e['id'], day=day))
    e['item'] += 1
    return {'status': 1, 'info': '投票成功'}


@route('votejoin')
def votejoin(p, h):
    u = user(p.get('uid'))
    if not u:
        return err('请先登录')
    es = S['vote']['entries']
    if find(es, userid=u['userid']):
        return err('您已经报名过了')
    es.append(dict(id=next_id(es), userid=u['userid'], truename=p.get('truename', ''), mobile=p.get('mobile', ''),
                   thumb='/uploads/vote/default.png', item=0, addtime=now()))
    return {'status': 1, 'info': '报名成功'}


@route('myvote')
def myvote(p, h):
    e = find(S['vote']['entries'], userid=p.get('uid'))
    return ok(content=vote_row(e)) if e else err('您还没有报名')


# ---- lexiang ----
def art_row(a, uid):
    u = user(a['userid']) or {}
    return {'id': a['id'], 'catid': a['catid'], 'type': a['type'], 'updatetime': a['updatetime'], 'realname': u.get('nickname', ''),
            'headimgurl': u.get('avater', ''), 'content': a['content'], 'title': a['title'], 'thumb': a['thumb'],
            'ispraise': '1' if find(S['lx_praises'], uid=uid, artid=a['id']) else '0', 'istread': '0', 'praise': str(a['praise']),
            'tread': str(a['tread']), 'share': str(a['share']), 'comment': str(len([c for c in S['lx_comments'] if c['artid'] == a['id']]))}


@route('lxlists')
def lxlists(p, h):
    t = p.get('type2', '0')
    rows = [art_row(a, p.get('uid')) for a in newest(S['articles'], 'updatetime') if t == '0' or a['type'] == t]
    return ok(article=rows) if rows else err('暂无数据')


@route('mypublish')
def mypublish(p, h):
    u = find(S['users'], username=p.get('username'))
    rows = [art_row(a, u['userid']) | {'description': re.sub('<[^>]*>', '', a['content'])[:60]}
            for a in newest(S['articles'], 'updatetime') if u and a['userid'] == u['userid']]
    return ok(article=rows) if rows else err('暂无数据')


@route('lxdetail')
def lxdetail(p, h):
    a = find(S['articles'], id=p.get('artid'))
    return ok(article=art_row(a, p.get('uid'))) if a else err('文章不存在')


@route('lxartcoms')
def lxartcoms(p, h):
    if h.command == 'GET':
        out = []
        for c in newest([c for c in S['lx_comments'] if c['artid'] == p.get('artid')], 'addtime'):
            u = user(c['userid']) or {}
            out.append({'id': c['id'], 'userid': c['userid'], 'nickname': u.get('nickname', ''), 'headimgurl': u.get('avater', ''),
                        'content': c['content'], 'addtime': c['addtime']})
        return ok(comments=out)
    u, a = user(p.get('uid')), find(S['articles'], id=p.get('artid'))
    if not u:
        return err('请先登录')
    if not a or not p.get('content'):
        return err('评论内容不能为空')
    S['lx_comments'].append(dict(id=next_id(S['lx_comments']), artid=a['id'], userid=u['userid'], content=p['content'], addtime=now()))
    return {'status': 1, 'info': '评论成功'}


@route('lxzambia', 'lxshare')
def lxop(p, h):
    u, a = user(p.get('uid')), find(S['articles'], id=p.get('artid'))
    if not a:
        return err('文章不存在')
    if h.action == 'lxshare':
        a['share'] += 1
        if u:
            S['lx_shares'].append(dict(uid=u['userid'], artid=a['id'], inputtime=now()))
        return ok(info='分享成功', share=a['share'])
    if not u:
        return err('请先登录')
    if find(S['lx_praises'], uid=u['userid'], artid=a['id']):
        return err('您已经赞过了')
    a['praise'] += 1
    S['lx_praises'].append(dict(uid=u['userid'], artid=a['id'], inputtime=now()))
    return ok(info='点赞成功', praise=a['praise'])


@route('lxarticle')
def lxarticle(p, h):
    u = user(p.get('uid'))
    if not u:
        return err('请先登录')
    t = {'tuwen': '4', 'duanzi': '7'}.get(p.get('type'), '4')
    S['articles'].append(dict(id=next_id(S['articles']), catid=t, type=t, userid=u['userid'], title=p.get('title', ''),
                              content=p.get('content', ''), thumb='', updatetime=now(), praise=0, tread=0, share=0))
    return {'status': 1, 'info': '发表成功'}


# ---- message board ----
def msg_row(m):
    u = user(m['userid']) or {}
    cs = [c for c in S['msg_comments'] if c['msgid'] == m['id']]
    return {'id': m['id'], 'content': m['content'], 'thumbs': m['thumbs'], 'userid': m['userid'], 'addtime': m['addtime'],
            'zambiz': str(m['zambiz']), 'nickname': u.get('nickname', ''), 'headimgurl': u.get('avater', ''), 'share': str(m['share']),
            'comment': str(len(cs)), 'comments': [{'commentid': c['commentid'], 'content': c['content'], 'userid': c['userid'],
                                                   'username': (user(c['userid']) or {}).get('nickname', '')} for c in cs]}


@route('msghot', 'msglists', 'msglatest')
def msglist(p, h):
    ms = S['messages']
    rows = newest(ms, 'addtime') if h.action == 'msglatest' else sorted(ms, key=lambda m: (-m['zambiz'], -int(m['id'])))
    page, total, part = page_of(rows, p, MSG_PAGE)
    return ok(content={'page': page, 'total_page': total, 'content': [msg_row(m) for m in part]})


@route('msgdetail')
def msgdetail(p, h):
    m = find(S['messages'], id=p.get('id'))
    return ok(content=msg_row(m)) if m else err('留言不存在')


@route('msgpublish', 'msgcomment')
def msgpost(p, h):
    u = user(p.get('uid'))
    if not u:
        return err('请先登录')
    if not p.get('content'):
        return err('内容不能为空')
    if h.action == 'msgpublish':
        S['messages'].append(dict(id=next_id(S['messages']), userid=u['userid'], content=p['content'], thumbs='', addtime=now(), zambiz=0, share=0))
        return {'status': 1, 'info': '发布成功'}
    m = find(S['messages'], id=p.get('id'))
    if not m:
        return err('留言不存在')
    S['msg_comments'].append(dict(commentid=next_id(S['msg_comments'], 'commentid'), msgid=m['id'], userid=u['userid'], content=p['content'], addtime=now()))
    return {'status': 1, 'info': '评论成功'}


# ---- my praise / comment / share ----
def title_of(rows, id):
    return (find(rows, id=id) or {}).get('title', '')


MINE = {
    'mywxpraise': ('praise', 'news_ops', lambda r: {'newsid': r['newsid'], 'status': '赞' if r['type'] == 1 else '踩', 'inputtime': r['inputtime']}),
    'mylxpraise': ('praise', 'lx_praises', lambda r: {'contentid': r['artid'], 'status': '赞', 'inputtime': r['inputtime']}),
    'mywxcomment': ('comment', 'news_comments', lambda r: {'newsid': r['newsid'], 'content': r['content'], 'inputtime': r['publish']}),
    'mylxcomment': ('comment', 'lx_comments', lambda r: {'contentid': r['artid'], 'content': r['content'], 'inputtime': r['addtime']}),
    'mywxshare': ('share', 'news_shares', lambda r: {'newsid': r['newsid'], 'content': title_of(S['news'], r['newsid']), 'inputtime': r['inputtime']}),
    'mylxshare': ('share', 'lx_shares', lambda r: {'contentid': r['artid'], 'content': title_of(S['articles'], r['artid']), 'inputtime': r['inputtime']}),
}


@route(*MINE)
def mine(p, h):
    key, table, fn = MINE[h.action]
    rows = sorted((fn(r) for r in S[table] if r.get('uid', r.get('userid')) == p.get('uid')), key=lambda r: r['inputtime'], reverse=True)
    return ok(**{key: rows}) if rows else err('暂无数据')


# ---- goods, images ----
GOODS_ORDER = {'0': lambda g: -int(g['codeSales']), '1': lambda g: int(g['codeQuantity']) - int(g['codeSales']),
               '2': lambda g: -int(g['goodsID']), '3': lambda g: -int(g['codeQuantity'])}


def goods(cat, q):
    page, size = int(q.get('page') or 1), int(q.get('size') or 5)
    rows = sorted(S['goods'], key=GOODS_ORDER.get(cat, GOODS_ORDER['2']))[(page - 1) * size:page * size]
    return {'listItems': [g | {'goodsPic': 'http://goods.example' + g['goodsPic']} for g in rows]}


def png(seed, n=64):
    h = zlib.crc32(seed.encode())
    raw = (b'\x00' + bytes(((h >> s) & 255) | 64 for s in (0, 8, 16)) * n) * n
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', n, n, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.serve(b'')

    def do_POST(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', ''):
            body = b''
            while True:
                n = int(self.rfile.readline().split(b';')[0], 16)
                body += self.rfile.read(n)
                self.rfile.readline()
                if not n:
                    break
        else:
            body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        self.serve(body)

    def send(self, code, data, ctype='application/json; charset=utf-8'):
        if not isinstance(data, bytes):
            data = json.dumps(data, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def parse_body(self, body):
        ctype, p, self.files = self.headers.get('Content-Type', ''), {}, {}
        if ctype.startswith('multipart/'):
            msg = BytesParser(policy=policy.HTTP).parsebytes(b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
            for part in msg.iter_parts():
                name, data = part.get_param('name', header='content-disposition'), part.get_payload(decode=True) or b''
                if part.get_filename() is not None:
                    self.files[name] = (part.get_filename(), part.get_content_type(), data)
                else:
                    p[name] = data.decode('utf-8', 'replace')
        elif body:
            p.update(parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True))
        return p

    def serve(self, body):
        u = urlsplit(self.path)
        path, q = unquote(u.path), dict(parse_qsl(u.query, keep_blank_values=True))
        with LOCK:
            try:
                if path.startswith('/uploads/') or path == '/api.php':
                    return self.send(200, *UPLOADS.get(path, (png(path + u.query), 'image/png')))
                if path.startswith('/stub/sms/'):
                    code = OUTBOX.get(path[10:])
                    return self.send(200, code.encode(), 'text/plain') if code else self.send(404, b'no code', 'text/plain')
                if path == '/service/getIpInfo2.php':
                    return self.send(200, {'code': '0', 'data': {'ip': self.client_address[0]}})
                if path.startswith('/app/homegoodslist/'):
                    return self.send(200, goods(path.split('/')[3], q))
                m = re.match(r'/index\.php/Weixin/App/([^/]+)/?(.*)$', path)
                if not m or m.group(1) not in ROUTES:
                    return self.send(404, err('接口不存在'))
                if m.group(1) in TLS_ONLY and not isinstance(self.connection, ssl.SSLSocket):
                    return self.send(403, err('请使用HTTPS'))
                self.action, seg = m.group(1), m.group(2).split('/') if m.group(2) else []
                p = dict(zip(seg[0::2], seg[1::2] + [''] * (len(seg) % 2)))
                p.update(q)
                p.update(self.parse_body(body))
                self.send(200, ROUTES[self.action](p, self))
            except Exception as e:
                self.send(500, err('服务器错误: %r' % e))


if __name__ == '__main__':
    port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get('STUB_PORT', 80))
    tls_port = int(sys.argv[2] if len(sys.argv) > 2 else os.environ.get('STUB_TLS_PORT', 443))
    print('stub server on 127.0.0.1:%d and https on 127.0.0.1:%d' % (port, tls_port), flush=True)
    tls = ThreadingHTTPServer(('127.0.0.1', tls_port), Handler)
    ctx = ssl.create_default_context(ssl.Purpose.CLIENT_AUTH)
    ctx.load_cert_chain(os.path.join(HERE, 'tls', 'server.pem'))
    tls.socket = ctx.wrap_socket(tls.socket, server_side=True, do_handshake_on_connect=False)
    threading.Thread(target=tls.serve_forever, daemon=True).start()
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
