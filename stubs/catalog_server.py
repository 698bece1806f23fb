# Stand-in for the app's catalog server: serves stubs/addons.tsv on 127.0.0.1:8090.
import json, os
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlparse

ADDONS = [{"id": int(i), "title": t.strip()} for i, t in
          (line.split("\t") for line in open(os.path.join(os.path.dirname(__file__), "addons.tsv")))]


class Handler(BaseHTTPRequestHandler):
    def reply(self, body=b""):
        self.send_response(200)
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path not in ("/api/v1/addons", "/api/v1/initial-request"):
            return self.send_error(404)
        q = parse_qs(url.query)
        page, query = int(q.get("page", [1])[0]), q.get("query", [""])[0].lower()
        found = [a for a in ADDONS if query in a["title"].lower()]
        self.reply(json.dumps({"data": found[page * 5 - 5:page * 5], "currentPage": page,
                               "lastPage": max(1, -(-len(found) // 5))}).encode())

    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers["Content-Length"])).decode())
        print("inform", self.headers["X-UUID"], form["message"][0], form.get("params[]", []), flush=True)
        self.reply()


HTTPServer(("127.0.0.1", 8090), Handler).serve_forever()
