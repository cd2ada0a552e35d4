#!/usr/bin/env python3
"""The resource build: links src/main/res with the AARs' resources into BUILD/resources.ap_ for
Robolectric, with the ids of the committed R.java.

Usage: link_res.py ROOT BUILD
- aapt2 compiles src/main/res and each AAR's res/ (libs/target/aar-res/*/res; material's is left
  out), and links them against framework-res.apk (API 29) plus a stub framework package that
  declares android:attr/lStar (API 31, used by core) at its real id.
- --stable-ids, generated from R.java, keeps every id of R.java; the app R that aapt2 writes is
  compared with R.java (every field, name and value, both ways) and the build fails on a
  difference. Then it is dropped: R.java stays the app's R.
- The libraries' R classes (androidx.appcompat.R, ...) are compiled into BUILD/classes.
- BUILD/test-classes/com/android/tools/test_config.properties tells Robolectric where the
  manifest and the linked resources are.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET

PACKAGE = "com.example.movietv"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
LEFT_OUT = ("material-",)  # needs <macro> and API 35 colours; only its classes are used
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"

root, build = (os.path.abspath(a) for a in sys.argv[1:3])
res_dir = os.path.join(root, "src/main/res")
manifest = os.path.join(root, "src/main/AndroidManifest.xml")
assets = os.path.join(root, "src/main/assets")
r_java = os.path.join(root, "src/main/java/com/example/movietv/R.java")
aar_root = os.path.join(root, "libs/target/aar-res")
work = os.path.join(build, "res-build")
apk = os.path.join(build, "resources.ap_")


def run(*cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        sys.exit(f"link_res: {' '.join(cmd[:2])} failed:\n{p.stdout}{p.stderr}")


def r_fields(path):
    """{(type, name): value} of an R.java."""
    fields, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.search(r"class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.search(r"\bint (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and kind != "R":
            fields[(kind, m.group(1))] = int(m.group(2), 0)
    return fields


def app_names():
    """(type, name) of every resource that src/main/res defines, as R names them."""
    names = set()
    for folder in os.listdir(res_dir):
        kind = folder.split("-")[0]
        for file in os.listdir(os.path.join(res_dir, folder)):
            path = os.path.join(res_dir, folder, file)
            if kind != "values":
                names.add((kind, file.split(".")[0]))
            if file.endswith(".xml"):
                text = open(path, encoding="utf-8").read()
                names.update(("id", i) for i in re.findall(r'"@\+id/(\w+)"', text))
            if kind == "values":
                for e in ET.parse(path).getroot():
                    t = e.get("type") if e.tag == "item" else e.tag
                    t = {"declare-styleable": "styleable", "string-array": "array",
                         "integer-array": "array"}.get(t, t)
                    names.add((t, e.get("name").replace(".", "_")))
    return names


def stub_framework():
    """A tiny package 'android' declaring attr/lStar at 0x01010647, built with aapt v1."""
    out = os.path.join(work, "lstar.apk")
    d = os.path.join(work, "lstar")
    os.makedirs(os.path.join(d, "res/values"), exist_ok=True)
    with open(os.path.join(d, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(d, "res/values/public.xml"), "w") as f:
        f.write('<resources>\n  <attr name="lStar" format="float"/>\n'
                '  <public type="attr" name="lStar" id="0x01010647"/>\n</resources>\n')
    run("aapt", "package", "-f", "-x", "-M", os.path.join(d, "AndroidManifest.xml"),
        "-S", os.path.join(d, "res"), "-F", out)
    return out


def compile_dir(src, name):
    """aapt2 compile of one res folder, kept while no file in it is newer."""
    out = os.path.join(work, "flat", name + ".zip")
    newest = max((os.path.getmtime(p) for p in glob.glob(src + "/**", recursive=True)), default=0)
    if not os.path.exists(out) or os.path.getmtime(out) < newest:
        os.makedirs(os.path.dirname(out), exist_ok=True)
        run("aapt2", "compile", "--dir", src, "-o", out)
    return out


def main():
    os.makedirs(work, exist_ok=True)
    overlays, packages = [], []
    for lib in sorted(os.listdir(aar_root)):
        if lib.startswith(LEFT_OUT):
            continue
        d = os.path.join(aar_root, lib)
        if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
            overlays.append(compile_dir(os.path.join(d, "res"), lib))
        r_txt = os.path.join(d, "R.txt")
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            packages.append(ET.parse(os.path.join(d, "AndroidManifest.xml")).getroot().get("package"))
    overlays.append(compile_dir(res_dir, "app"))

    committed = r_fields(r_java)
    stable = os.path.join(work, "stable-ids.txt")
    with open(stable, "w") as f:
        for (kind, name), value in sorted(committed.items()):
            if kind == "style":
                name = name.replace("_", ".")
            f.write(f"{PACKAGE}:{kind}/{name} = 0x{value:08x}\n")

    gen = os.path.join(work, "gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt2", "link", "-o", apk, "-I", FRAMEWORK, "-I", stub_framework(),
           "--manifest", manifest, "--stable-ids", stable, "--auto-add-overlay",
           "--java", gen, "--non-final-ids", "--extra-packages", ":".join(sorted(set(packages)))]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for flat in overlays:
        cmd += ["-R", flat]
    run(*cmd)

    # aapt2's R of the app's own resources must be R.java, field for field.
    app_r = os.path.join(gen, PACKAGE.replace(".", "/"), "R.java")
    linked = r_fields(app_r)
    own = app_names()
    errors = [f"{k}/{n}: R.java {v}, linked {linked.get((k, n))}"
              for (k, n), v in sorted(committed.items()) if linked.get((k, n)) != v]
    errors += [f"{k}/{n}: defined in src/main/res but not in R.java"
               for (k, n) in sorted(own) if (k, n) not in committed]
    errors += [f"{k}/{n}: named in R.java but defined in no resource"
               for (k, n) in sorted(committed) if (k, n) not in own]
    if errors:
        sys.exit("link_res: aapt2's R differs from R.java:\n  " + "\n  ".join(errors))
    os.remove(app_r)

    # The libraries' R classes, which their classes read at run time.
    classes = os.path.join(build, "classes")
    sources = glob.glob(gen + "/**/R.java", recursive=True)
    run("javac", "-nowarn", "-encoding", "UTF-8", "-d", classes, *sources)

    config = os.path.join(build, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n"
                f"android_custom_package={PACKAGE}\n")


main()
