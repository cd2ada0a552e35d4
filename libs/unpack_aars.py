#!/usr/bin/env python3
"""Unpacks every AAR under TARGET/aars: the classes of classes.jar and libs/*.jar go into
TARGET/classes (this module's jar), res/ and R.txt and the manifest into TARGET/aar-res/<name>/."""
import io
import os
import sys
import zipfile

target = sys.argv[1]
classes = os.path.join(target, "classes")
res_root = os.path.join(target, "aar-res")


def unjar(data):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for entry in jar.infolist():
            name = entry.filename
            # META-INF/*.kotlin_module stays: Kotlin finds top-level functions (viewModelScope) by it.
            if entry.is_dir() or name.startswith("META-INF/") and not name.startswith("META-INF/services/") \
                    and not name.endswith(".kotlin_module"):
                continue
            path = os.path.join(classes, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as out:
                out.write(jar.read(entry))


for folder, _, files in os.walk(os.path.join(target, "aars")):
    for file in sorted(files):
        if not file.endswith(".aar"):
            continue
        name = file[:-4]
        with zipfile.ZipFile(os.path.join(folder, file)) as aar:
            for entry in aar.infolist():
                n = entry.filename
                if n == "classes.jar" or n.startswith("libs/") and n.endswith(".jar"):
                    unjar(aar.read(entry))
                elif n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml"):
                    if entry.is_dir():
                        continue
                    path = os.path.join(res_root, name, n)
                    os.makedirs(os.path.dirname(path), exist_ok=True)
                    with open(path, "wb") as out:
                        out.write(aar.read(entry))
