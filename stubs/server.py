#!/usr/bin/env python3
"""Replacement servers for the app's tests and tries: one process on 127.0.0.1.

Port 80 (http) stands in for the app's content server (content-server.example: placeholder
images and uploaded photos). Port 443 (https, the certificate made by stubs/certificate.sh)
stands in for the app's own server (app-service.example/service/..., which answers only over
https), Facebook's Graph (graph.facebook.com: the page feed, pictures, photo posts, each post
with only the fields asked for) and Twitter's API (api.twitter.com:
OAuth 1.0a as signpost takes it, and the REST calls twitter4j makes). Users, articles, videos,
events, page posts and tweets start from stubs/data.json; accounts, attend answers, photos and
tweets made while it runs are kept in memory. stubs/hosts points the host names here.

Usage: server.py TARGET_DIR  (the folder holding server.pem)
"""
import email.parser
import email.policy
import json
import os
import secrets
import ssl
import struct
import sys
import threading
import time
import zlib
from calendar import timegm
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "data.json")))
PAGE_SIZE = 5
LOCK = threading.Lock()
SIGN_IN_PAGE = """<html><body><form action="/oauth/authorize" method="get"><p>%s</p>
<input type="hidden" name="oauth_token" value="%s"><p>Screen name <input name="screen_name"></p>
<p><input type="submit" value="Sign in and allow the app"></p></form></body></html>"""

users = {u["user_id"]: dict(u) for u in DATA["users"]}
attend = {}  # (event_id, user_id) -> "1" yes, "2" no, "3" maybe
uploads = {}  # path -> bytes
photos = []  # photo posts on the signed-in user's wall
tweets = [dict(t) for t in DATA["tweets"]]
request_tokens = {}  # token -> {"secret", "callback", "verifier"}
access_tokens = {}  # token -> twitter account
retweets = set()  # (account id, tweet id)


def png(rgb=(200, 200, 200), size=16):
    raw = b"".join(b"\x00" + bytes(rgb) * size for _ in range(size))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def reply(status, message, data=None):
    body = {"status": status, "response_string": message}
    if status == 1 and data is not None:
        body["data"] = data
    return body


def public_user(user):
    return {k: user[k] for k in ("user_id", "user_name", "user_email", "user_location",
                                 "user_image", "user_fbid", "user_tweetid")}


def page_of(items, body):
    try:
        page = max(int(body.get("page_id", 1)), 1)
    except (TypeError, ValueError):
        page = 1
    return items[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]


# ---------------------------------------------------------------- the app's server
def register(form):
    user_id = form.get("user_id", "")
    image = form.get("user_image", "")
    if isinstance(image, bytes):
        path = "/uploads/%s.jpg" % secrets.token_hex(6)
        uploads[path] = image
        image = "http://content-server.example" + path
    if user_id:
        user = users.get(user_id)
        if user is None:
            return reply(0, "User not found")
        for key in ("user_name", "user_location"):
            if form.get(key):
                user[key] = form[key]
        if image:
            user["user_image"] = image
        return reply(1, "Profile updated successfully", public_user(user))
    email_address = form.get("user_email", "").strip().lower()
    if not email_address or not form.get("user_name"):
        return reply(0, "Name and email are required")
    if any(u["user_email"].lower() == email_address for u in users.values()):
        return reply(0, "This email is already registered")
    fbid, tweetid = form.get("user_fbid", ""), form.get("user_tweetid", "")
    if not form.get("user_password") and not (fbid or tweetid):
        return reply(0, "Password is required")
    user_id = str(max(int(k) for k in users) + 1)
    users[user_id] = {"user_id": user_id, "user_name": form["user_name"], "user_email": email_address,
                      "user_password": form.get("user_password", ""),
                      "user_location": form.get("user_location", ""), "user_image": image,
                      "user_fbid": fbid, "user_tweetid": tweetid}
    return reply(1, "Registered successfully", public_user(users[user_id]))


def authenticate(body):
    if str(body.get("user_typelogin", "0")) == "1":
        fbid, tweetid = body.get("user_fbid", ""), body.get("user_tweetid", "")
        for user in users.values():
            if (fbid and user["user_fbid"] == fbid) or (tweetid and user["user_tweetid"] == tweetid):
                return reply(1, "Signed in successfully", public_user(user))
        return reply(0, "You are not registered")
    for user in users.values():
        if (user["user_email"].lower() == str(body.get("user_email", "")).lower()
                and user["user_password"] and user["user_password"] == body.get("user_password")):
            return reply(1, "Signed in successfully", public_user(user))
    return reply(0, "Invalid email or password")


def generate_password(body):
    for user in users.values():
        if user["user_email"].lower() == str(body.get("user_email", "")).lower():
            user["user_password"] = secrets.token_hex(5)
            print("mail to %s: your new password is %s" % (user["user_email"], user["user_password"]),
                  file=sys.stderr, flush=True)
            # the app's parser reads the user's fields from every status-1 sign-in reply
            return reply(1, "A new password has been sent to your email", public_user(user))
    return reply(0, "This email is not registered")


def change_password(body):
    user = users.get(str(body.get("user_id")))
    if user is None:
        return reply(0, "User not found")
    if user["user_password"] != body.get("user_old_password"):
        return reply(0, "Old password is incorrect")
    user["user_password"] = body.get("user_new_password", "")
    return reply(1, "Password changed successfully")


def logout(body):
    if str(body.get("user_id")) in users:
        return reply(1, "Logged out successfully")
    return reply(0, "User not found")


def event_of(event, user_id):
    event = dict(event)
    event["event_attend_status"] = attend.get((event["event_id"], user_id), "")
    return event


def event_list(body):
    user_id = str(body.get("user_id", ""))
    events = [event_of(e, user_id) for e in page_of(DATA["events"], body)]
    return reply(1, "Events", events) if events else reply(0, "No more events")


def event_detail(body):
    user_id = str(body.get("user_id", ""))
    for event in DATA["events"]:
        if event["event_id"] == str(body.get("event_id")):
            attendees = [{k: users[u][k] for k in ("user_id", "user_email", "user_image", "user_name")}
                         for (e, u), answer in sorted(attend.items())
                         if e == event["event_id"] and answer == "1" and u in users]
            return reply(1, "Event detail", {"event_data": event_of(event, user_id),
                                             "event_attend_data": attendees})
    return reply(0, "Event not found")


def event_attend(body):
    user_id, event_id = str(body.get("user_id", "")), str(body.get("event_id", ""))
    answer = str(body.get("event_attend_status", ""))
    if user_id not in users:
        return reply(0, "Please sign in first")
    if event_id not in {e["event_id"] for e in DATA["events"]} or answer not in ("1", "2", "3"):
        return reply(0, "Unknown event or answer")
    attend[(event_id, user_id)] = answer
    return reply(1, "Your answer is saved", int(answer))


def listing(items, message, empty):
    def answer(body):
        page = page_of(items, body)
        return reply(1, message, page) if page else reply(0, empty)
    return answer


SERVICE = {
    "/service/user/authenticate": authenticate,
    "/service/user/generatepassword": generate_password,
    "/service/user/changepassword": change_password,
    "/service/user/logout": logout,
    "/service/article/articlelist": listing(DATA["articles"], "Articles", "No more articles"),
    "/service/youtubechannel/youtubelist": listing(DATA["videos"], "Videos", "No more videos"),
    "/service/event/eventlist": event_list,
    "/service/event/eventdetail": event_detail,
    "/service/event/eventattendstatus": event_attend,
}


# ---------------------------------------------------------------- Facebook's Graph
def unix_time(created_time):
    return timegm(datetime.strptime(created_time, "%Y-%m-%dT%H:%M:%S%z").astimezone(timezone.utc).timetuple())


def page_feed(path, query):
    limit = int(query.get("limit", ["25"])[0])
    until = int(query["until"][0]) if "until" in query else None
    fields = query.get("fields", [",".join(DATA["page_posts"][0])])[0]
    posts = sorted(DATA["page_posts"], key=lambda p: unix_time(p["created_time"]), reverse=True)
    posts = [p for p in posts if until is None or unix_time(p["created_time"]) <= until]
    keys = ["id"] + fields.split(",")
    page = [{k: v for k, v in p.items() if k in keys} for p in posts[:limit]]
    body = {"data": page}
    if page:
        link = "https://graph.facebook.com%s?fields=%s&limit=%d&%s=%d"
        body["paging"] = {"previous": link % (path, fields, limit, "since", unix_time(posts[0]["created_time"]))}
        if len(posts) > limit:
            body["paging"]["next"] = link % (path, fields, limit, "until", unix_time(posts[limit - 1]["created_time"]) - 1)
    return body


# ---------------------------------------------------------------- Twitter's API
def oauth_params(header):
    params = {}
    if header and header.startswith("OAuth "):
        for part in header[6:].split(","):
            if "=" in part:
                key, value = part.strip().split("=", 1)
                params[unquote(key)] = unquote(value.strip('"'))
    return params


def twitter_time(seconds=None):
    return time.strftime("%a %b %d %H:%M:%S +0000 %Y", time.gmtime(seconds))


def twitter_user(account):
    image = "http://content-server.example/images/%s_normal.png" % account["screen_name"]
    return {"id": account["id"], "id_str": str(account["id"]), "name": account["name"],
            "screen_name": account["screen_name"], "location": account.get("location", ""),
            "profile_image_url": image, "profile_image_url_https": image,
            "created_at": "Mon Jan 05 10:00:00 +0000 2015"}


def status_json(tweet):
    account = DATA["twitter_user"] if tweet["screen_name"] == "EvtaTo" else tweet["account"]
    body = {"id": tweet["id"], "id_str": str(tweet["id"]), "text": tweet["text"],
            "created_at": tweet["created_at"], "user": twitter_user(account)}
    if "retweeted_status" in tweet:
        body["retweeted_status"] = status_json(tweet["retweeted_status"])
    elif "retweeted_from" in tweet:
        original = {"id": tweet["id"] + 1000000, "screen_name": tweet["retweeted_from"],
                    "text": tweet["text"].split(": ", 1)[-1], "created_at": tweet["created_at"],
                    "account": {"id": 6000, "name": tweet["retweeted_from"],
                                "screen_name": tweet["retweeted_from"]}}
        body["retweeted_status"] = status_json(original)
    return body


def user_timeline(query):
    name = query.get("screen_name", ["EvtaTo"])[0].lower()
    count = int(query.get("count", ["20"])[0])
    since_id = int(query.get("since_id", ["0"])[0])
    max_id = int(query["max_id"][0]) if "max_id" in query else None
    found = sorted((t for t in tweets if t["screen_name"].lower() == name and t["id"] > since_id
                    and (max_id is None or t["id"] <= max_id)), key=lambda t: t["id"], reverse=True)
    return [status_json(t) for t in found[:count]]


def new_tweet(account, text, retweeted_status=None):
    tweet = {"id": max(t["id"] for t in tweets) + 1, "created_at": twitter_time(), "text": text,
             "screen_name": account["screen_name"], "account": account}
    if retweeted_status:
        tweet["retweeted_status"] = retweeted_status
    tweets.append(tweet)
    return status_json(tweet)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.headers.get("Host", ""), fmt % args))

    def send(self, code, body, content_type="application/json", headers=None):
        if not isinstance(body, bytes):
            body = (json.dumps(body) if content_type == "application/json" else body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        for key, value in (headers or {}).items():
            self.send_header(key, value)
        self.end_headers()
        self.wfile.write(body)

    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() != "chunked":
            return self.rfile.read(int(self.headers.get("Content-Length", 0) or 0))
        body = b""
        while True:
            size = int(self.rfile.readline().split(b";")[0], 16)
            body += self.rfile.read(size)
            self.rfile.readline()
            if size == 0:
                return body

    def form(self, raw):
        """The fields of a multipart or url-encoded form; a file field as its bytes."""
        content_type = self.headers.get("Content-Type", "")
        if content_type.startswith("multipart/"):
            message = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
                b"Content-Type: " + content_type.encode() + b"\r\n\r\n" + raw)
            fields = {}
            for part in message.iter_parts():
                payload = part.get_payload(decode=True) or b""
                fields[part.get_param("name", header="content-disposition")] = (
                    payload if part.get_filename() else payload.decode("utf-8"))
            return fields
        return {k: v[0] for k, v in parse_qs(raw.decode("utf-8")).items()}

    def do_GET(self):
        self.handle_request("GET", b"")

    def do_POST(self):
        self.handle_request("POST", self.read_body())

    def handle_request(self, method, raw):
        host = self.headers.get("Host", "").split(":")[0]
        url = urlsplit(self.path)
        query = parse_qs(url.query)
        with LOCK:
            if host == "app-service.example" and not isinstance(self.connection, ssl.SSLSocket):
                self.send(403, reply(0, "This server answers only over https"))
            elif host == "app-service.example":
                self.app_service(url.path, raw)
            elif host == "content-server.example":
                image = uploads.get(url.path)
                self.send(200, image if image else png(), "image/jpeg" if image else "image/png")
            elif host == "graph.facebook.com":
                self.graph(method, url.path, query, raw)
            elif host == "api.twitter.com":
                self.twitter(method, url.path, query, raw)
            else:
                self.send(404, {"error": "unknown host"})

    def app_service(self, path, raw):
        if path == "/service/usersignup/register":
            self.send(200, register(self.form(raw)))
        elif path in SERVICE:
            try:
                body = json.loads(raw.decode("utf-8"))
            except ValueError:
                self.send(400, reply(0, "The request is not JSON"))
                return
            self.send(200, SERVICE[path](body))
        else:
            self.send(404, reply(0, "No such service"))

    def graph(self, method, path, query, raw):
        page = DATA["facebook_page"]["id"]
        if path in ("/%s/feed" % page, "/v2.0/%s/feed" % page):
            self.send(200, page_feed(path, query))
        elif path.endswith("/picture"):
            self.send(200, png((59, 89, 152)), "image/png")
        elif path == "/me/photos" and method == "POST":
            form = self.form(raw)
            if not isinstance(form.get("picture"), bytes):
                self.send(400, {"error": {"message": "picture is missing"}})
                return
            photo_id = str(len(photos) + 1)
            photos.append({"id": photo_id, "name": form.get("message", ""), "size": len(form["picture"])})
            self.send(200, {"id": photo_id, "post_id": "me_" + photo_id})
        elif path == "/me/photos":
            self.send(200, {"data": photos})
        else:
            self.send(404, {"error": {"message": "Unknown path"}})

    def twitter(self, method, path, query, raw):
        oauth = oauth_params(self.headers.get("Authorization"))
        if path == "/oauth/request_token":
            token = secrets.token_hex(8)
            request_tokens[token] = {"secret": secrets.token_hex(8), "verifier": secrets.token_hex(6),
                                     "callback": oauth.get("oauth_callback", "oob")}
            self.send(200, "oauth_token=%s&oauth_token_secret=%s&oauth_callback_confirmed=true"
                      % (token, request_tokens[token]["secret"]), "text/plain")
        elif path == "/oauth/authorize":
            # the user signs in to Twitter on this page (its screen_name field) and allows the app
            pending = request_tokens.get(query.get("oauth_token", [""])[0])
            if pending is None:
                self.send(401, "Invalid request token", "text/html")
                return
            name = query.get("screen_name", [""])[0]
            account = next((a for a in DATA["twitter_accounts"] if a["screen_name"] == name), None)
            if account is None:
                self.send(200, SIGN_IN_PAGE % ("No account has that screen name." if name else "",
                                               quote(query["oauth_token"][0])), "text/html")
                return
            pending["account"] = account
            callback = pending["callback"]
            location = "%s%soauth_token=%s&oauth_verifier=%s" % (
                callback, "&" if "?" in callback else "?", quote(query["oauth_token"][0]), pending["verifier"])
            self.send(302, "", "text/html", {"Location": location})
        elif path == "/oauth/access_token":
            pending = request_tokens.pop(oauth.get("oauth_token", ""), None)
            if pending is None or "account" not in pending or pending["verifier"] != oauth.get("oauth_verifier"):
                self.send(401, "Invalid request token or verifier", "text/plain")
                return
            account = pending["account"]
            token = "%d-%s" % (account["id"], secrets.token_hex(10))
            access_tokens[token] = account
            self.send(200, "oauth_token=%s&oauth_token_secret=%s&user_id=%d&screen_name=%s"
                      % (token, secrets.token_hex(10), account["id"], account["screen_name"]), "text/plain")
        elif path == "/1.1/statuses/user_timeline.json":
            self.send(200, user_timeline(query))
        else:
            account = access_tokens.get(oauth.get("oauth_token"))
            if account is None:
                self.send(401, {"errors": [{"code": 89, "message": "Invalid or expired token."}]})
            elif path == "/1.1/account/verify_credentials.json":
                self.send(200, twitter_user(account))
            elif path.startswith("/1.1/statuses/retweet/") and method == "POST":
                tweet_id = int(path.rsplit("/", 1)[1].split(".")[0])
                original = next((t for t in tweets if t["id"] == tweet_id), None)
                if original is None:
                    self.send(404, {"errors": [{"code": 144, "message": "No status found with that ID."}]})
                elif (account["id"], tweet_id) in retweets:
                    self.send(403, {"errors": [{"code": 327, "message": "You have already retweeted this Tweet."}]})
                else:
                    retweets.add((account["id"], tweet_id))
                    self.send(200, new_tweet(account, "RT @%s: %s" % (original["screen_name"], original["text"]),
                                             original))
            elif path == "/1.1/statuses/update.json" and method == "POST":
                text = self.form(raw).get("status") or query.get("status", [""])[0]
                self.send(200, new_tweet(account, text))
            else:
                self.send(404, {"errors": [{"code": 34, "message": "Sorry, that page does not exist."}]})


def serve(port, context=None):
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    if context:
        server.socket = context.wrap_socket(server.socket, server_side=True)
    threading.Thread(target=server.serve_forever, daemon=True).start()


if __name__ == "__main__":
    target = sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, "..", "target")
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(os.path.join(target, "server.pem"))
    serve(80)
    serve(443, tls)
    print("replacement servers up on 127.0.0.1:80 and :443", file=sys.stderr, flush=True)
    while True:
        time.sleep(3600)
