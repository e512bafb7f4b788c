#!/usr/bin/env python3
"""Stand-in for the app's servers, on one host and port (Python 3 standard library only).

It stands in for:
  - the game API   http://service.vendor.example/  (GET /product/...; HttpMethods.getInstance(1))
  - the log API    http://logging.vendor.example/  (POST /;          HttpMethods.getInstance(2))
  - the files service http://files.vendor.example/ (game zip downloads; HttpMethods.getInstance(3))
  - the image, video and game CDN hosts the app puts in front of relative paths
    (images-host.example, cdn.raldador.cn, cdn.example, assets.example, docs-host.example, ...)

The app is pointed at it with -Draldador.server=http://127.0.0.1:8090/ (HttpMethods.hostUrl swaps
the scheme and host of each URL for this address and keeps the path).

Every API answer is computed from the request and stubs/server/data.json, wrapped in the
{status, msg, info} envelope the app reads (status 0 = ok). Log bodies are printed and appended to
stubs/server/logs.jsonl. Files are served by path from stubs/server/files/.

Run:  python3 stubs/server/server.py [--port 8090]
"""

import argparse
import json
import mimetypes
import os
import random
import re
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA_FILE = os.path.join(HERE, "data.json")
FILES_DIR = os.path.join(HERE, "files")
LOG_FILE = os.path.join(HERE, "logs.jsonl")

# GameDTO fields as the app's bean declares them (Game.GameDTO); anything else in the data is left out.
GAME_FIELDS = ("id", "appKey", "bannerIcon", "dtCreate", "dtUpdate", "gameDesc", "maxPlaying",
               "minPlaying", "name", "pkg", "roundIcon", "simpleDesc", "squareIcon", "categoryId",
               "gameVersionId", "subCategoryId", "categoryName", "subCategoryName", "downloadZip",
               "videoImg", "microVideo", "landScape")


class ApiError(Exception):
    """A request the data cannot answer: sent back with a non-zero status."""

    def __init__(self, status, msg):
        super().__init__(msg)
        self.status = status
        self.msg = msg


def load_data():
    with open(DATA_FILE, encoding="utf-8") as f:
        return json.load(f)


def for_sub_channel(entry, sub_channel):
    """An entry with a "subChannels" list is only for those sub-channels; one without is for all."""
    allowed = entry.get("subChannels")
    return allowed is None or sub_channel in allowed


def game_dto(data, game_id):
    for g in data["games"]:
        if g["id"] == game_id:
            return {k: g.get(k) for k in GAME_FIELDS}
    raise ApiError(404, "unknown game %d" % game_id)


def game_entry(data, plate_id, position, game_id, rank, label=0, high_light=0):
    # Game: the entry of a game in a plate, with the game's details nested under "game".
    return {"id": plate_id * 1000 + position + 1, "rank": rank, "gameId": game_id,
            "plateId": plate_id, "label": label, "highLight": high_light,
            "game": game_dto(data, game_id)}


def plate_out(plate, games):
    return {"id": plate["id"], "indexNum": plate.get("indexNum", len(games)),
            "indexStyle": plate.get("indexStyle", 0), "name": plate["name"],
            "plateStyle": plate["plateStyle"], "rank": plate.get("rank", 0),
            "totalNum": len(games), "validDate": plate.get("validDate"), "games": games}


def plate_list(data, index_style, sub_channel):
    """GET /product/v2/list/{indexStyle}?subChannel= : the plates of that index style."""
    plates = [p for p in data["plates"]
              if p["indexStyle"] == index_style and for_sub_channel(p, sub_channel)]
    if not plates:
        raise ApiError(404, "no plates for index style %d" % index_style)
    plates.sort(key=lambda p: -p.get("rank", 0))
    out = []
    for p in plates:
        games = [game_entry(data, p["id"], i, g["gameId"], g.get("rank", 0), g.get("label", 0),
                            g.get("highLight", 0))
                 for i, g in enumerate(p["games"])]
        out.append(plate_out(p, games))
    return out


def discover_list(data, sub_channel, page_number, page_size, seed):
    """GET /product/v2/discoverList/{subChannel}/{pageNumber}/{pageSize}/{seed}: one page of the
    sub-channel's video plate, in an order shuffled by the seed (the same seed gives the same order,
    so the pages of one run fit together)."""
    if page_size <= 0:
        raise ApiError(400, "page size must be positive")
    candidates = [v for v in data["videoPlates"] if "subChannels" in v and for_sub_channel(v, sub_channel)]
    candidates += [v for v in data["videoPlates"] if "subChannels" not in v]
    if not candidates:
        raise ApiError(404, "no video plate for sub-channel %s" % sub_channel)
    plate = candidates[0]
    videos = list(plate["videos"])
    random.Random(seed).shuffle(videos)
    start = page_number * page_size
    page = videos[start:start + page_size]
    out_videos = []
    for i, v in enumerate(page):
        out_videos.append({
            "id": plate["id"] * 1000 + start + i + 1, "label": v.get("label", 0),
            "plateId": plate["id"], "rank": len(videos) - (start + i), "styleType": 0,
            "videoId": v["videoId"],
            "video": {"dtCreate": v.get("dtCreate"), "game": game_dto(data, v["gameId"]),
                      "gameId": v["gameId"], "id": v["videoId"], "imagePath": v["imagePath"],
                      "name": v["name"], "videoPath": v["videoPath"]}})
    return [{"id": plate["id"], "lastPage": start + page_size >= len(videos), "name": plate["name"],
             "pageNumber": page_number, "pageSize": page_size,
             "recommendCount": plate.get("recommendCount", 0), "state": plate.get("state", 1),
             "subChannel": sub_channel, "subChannels": plate.get("subChannels", []),
             "videos": out_videos}]


def game_match(data, game_id, sub_category, sub_channel):
    """GET /product/v2/gameMatch?gameId=&subCategory=&subChannel= : the matrix plates holding games
    of that sub-category; in each, the current game is left out and the games of the same
    sub-category are ranked first."""
    game_dto(data, game_id)  # an unknown game is an error
    by_id = {g["id"]: g for g in data["games"]}
    out = []
    for p in data["matchPlates"]:
        if not for_sub_channel(p, sub_channel):
            continue
        ids = [i for i in p["games"] if i != game_id]
        if not any(by_id[i]["subCategoryId"] == sub_category for i in ids):
            continue
        games = []
        for pos, gid in enumerate(ids):
            same = by_id[gid]["subCategoryId"] == sub_category
            rank = (len(ids) - pos) + (100 if same else 0)
            games.append(game_entry(data, p["id"], pos, gid, rank, 3 if same else 0, 1 if same else 0))
        out.append(plate_out(p, games))
    return out


def sub_channel_game(data, sub_channel):
    """GET /product/v2/subChannelList/{subChannel}: the sub-channel's preview game."""
    game_id = data["subChannelGames"].get(sub_channel)
    if game_id is None:
        raise ApiError(404, "unknown sub-channel %s" % sub_channel)
    return game_dto(data, game_id)


def game_version(data, game_id, version_id):
    """GET /product/v1/game/{gameId}/{versionId}: the game, if that is its version."""
    dto = game_dto(data, game_id)
    if dto["gameVersionId"] != version_id:
        raise ApiError(404, "game %d has no version %d" % (game_id, version_id))
    return dto


ROUTES = [
    (re.compile(r"^/product/v2/list/(-?\d+)$"),
     lambda d, m, q: plate_list(d, int(m.group(1)), q.get("subChannel", ""))),
    (re.compile(r"^/product/v2/discoverList/([^/]+)/(\d+)/(-?\d+)/(-?\d+)$"),
     lambda d, m, q: discover_list(d, m.group(1), int(m.group(2)), int(m.group(3)), int(m.group(4)))),
    (re.compile(r"^/product/v2/gameMatch$"),
     lambda d, m, q: game_match(d, int_param(q, "gameId"), int_param(q, "subCategory"),
                                q.get("subChannel", ""))),
    (re.compile(r"^/product/v2/subChannelList/([^/]+)$"),
     lambda d, m, q: sub_channel_game(d, m.group(1))),
    (re.compile(r"^/product/v1/game/(-?\d+)/(-?\d+)$"),
     lambda d, m, q: game_version(d, int(m.group(1)), int(m.group(2)))),
]


def int_param(query, name):
    try:
        return int(query[name])
    except (KeyError, ValueError):
        raise ApiError(400, "parameter %s must be an integer" % name)


class Handler(BaseHTTPRequestHandler):
    server_version = "StandInServer/1.0"

    def send_body(self, code, body, content_type, head_only=False):
        self.send_response(code)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if not head_only:
            self.wfile.write(body)

    def send_json(self, obj, code=200):
        body = json.dumps(obj, ensure_ascii=False).encode("utf-8")
        self.send_body(code, body, "application/json; charset=utf-8")

    def do_GET(self):
        self.answer_get(head_only=False)

    def do_HEAD(self):
        self.answer_get(head_only=True)

    def answer_get(self, head_only):
        parts = urlsplit(self.path)
        path = unquote(parts.path)
        query = {k: v[0] for k, v in parse_qs(parts.query).items()}
        for pattern, handler in ROUTES:
            m = pattern.match(path)
            if m:
                try:
                    info = handler(load_data(), m, query)
                    self.send_json({"status": 0, "msg": "ok", "info": info})
                except ApiError as e:
                    self.send_json({"status": e.status, "msg": e.msg, "info": None})
                return
        self.send_file(path, head_only)

    def send_file(self, path, head_only):
        full = os.path.realpath(os.path.join(FILES_DIR, path.lstrip("/")))
        if not full.startswith(os.path.realpath(FILES_DIR) + os.sep) or not os.path.isfile(full):
            self.send_body(404, b"not found\n", "text/plain; charset=utf-8", head_only)
            return
        with open(full, "rb") as f:
            body = f.read()
        content_type = mimetypes.guess_type(full)[0] or "application/octet-stream"
        if content_type.startswith("text/"):
            content_type += "; charset=utf-8"
        self.send_body(200, body, content_type, head_only)

    def do_POST(self):
        # Any POST is a log upload: the body is recorded and acknowledged.
        length = int(self.headers.get("Content-Length") or 0)
        raw = self.rfile.read(length).decode("utf-8", "replace")
        try:
            body = json.loads(raw)
        except ValueError:
            body = raw
        record = {"time": time.strftime("%Y-%m-%d %H:%M:%S"), "path": self.path, "body": body}
        line = json.dumps(record, ensure_ascii=False)
        print("LOG " + line, flush=True)
        with open(LOG_FILE, "a", encoding="utf-8") as f:
            f.write(line + "\n")
        ev = body.get("ev") if isinstance(body, dict) else None
        self.send_json({"status": 0, "msg": "ok", "info": {"ev": ev, "bytes": length}})

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.address_string(), fmt % args))


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the app's game, log, files and CDN servers.")
    parser.add_argument("--port", type=int, default=8090)
    args = parser.parse_args()
    load_data()  # fail at start on a broken data file
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("stand-in server on http://127.0.0.1:%d/ (data %s, files %s, logs %s)"
          % (args.port, DATA_FILE, FILES_DIR, LOG_FILE), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
