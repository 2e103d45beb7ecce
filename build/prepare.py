#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): turns the AARs that maven-dependency-plugin copied
into something javac, kotlinc and Robolectric can use.

- unpacks each AAR; its classes.jar and libs/*.jar go into target/classes (test-only AARs into
  target/test-classes), so they are on both class paths;
- merges the libraries' manifests into the app's (Firebase registers its components there);
- runs Debian's aapt over the app's and the libraries' resources: R.java for every package with
  resources, and the resource package that Robolectric loads (test_config.properties).
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
T = os.path.join(ROOT, "target")
PACKAGE = "com.melvonor.melvonor"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
A = "{http://schemas.android.com/apk/res/android}"
ET.register_namespace("android", A[1:-1])
ET.register_namespace("tools", "http://schemas.android.com/tools")


def unpack(aar, dest, classes):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(dest, name)
    stamp = os.path.join(out, ".done")
    if not os.path.exists(stamp):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        fix_res(os.path.join(out, "res"))
        open(stamp, "w").close()
    jars = [os.path.join(out, "classes.jar")]
    libs = os.path.join(out, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if not n.endswith("/") and not re.match(r"META-INF/([^/]*\.(SF|RSA|DSA)|MANIFEST\.MF)$", n):
                        target = os.path.join(classes, n)
                        if not os.path.exists(target):
                            z.extract(n, classes)
    return out


def fix_res(res):
    """aapt v1 rejects a few aapt2-era forms that library resources use."""
    if not os.path.isdir(res):
        return
    for p in [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]:
        s = open(p, encoding="utf-8").read()
        t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        t = re.sub(r'<attr\s[^>]*name="android:[^>]*>',
                   lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), t)
        if "/layout" in p:
            t = re.sub(r'@id/', '@+id/', t)
        if t != s:
            open(p, "w", encoding="utf-8").write(t)


def merge_manifests(main, libs, out):
    tree = ET.parse(main)
    root = tree.getroot()
    app = root.find("application")
    perms = {e.get(A + "name") for e in root.findall("uses-permission")}
    by_name = {(e.tag, e.get(A + "name")): e for e in app}
    for lib in libs:
        text = open(lib, encoding="utf-8").read().replace("${applicationId}", PACKAGE)
        lroot = ET.fromstring(text)
        for p in lroot.findall("uses-permission"):
            if p.get(A + "name") not in perms:
                perms.add(p.get(A + "name"))
                root.insert(0, ET.Element("uses-permission", {A + "name": p.get(A + "name")}))
        lapp = lroot.find("application")
        if lapp is None:
            continue
        for e in lapp:
            key = (e.tag, e.get(A + "name"))
            if key in by_name:
                have = {(c.tag, c.get(A + "name")) for c in by_name[key]}
                for c in e:
                    if (c.tag, c.get(A + "name")) not in have:
                        by_name[key].append(c)
            else:
                by_name[key] = e
                app.append(e)
    tree.write(out, encoding="utf-8", xml_declaration=True)


def main():
    classes = os.path.join(T, "classes")
    test_classes = os.path.join(T, "test-classes")
    os.makedirs(classes, exist_ok=True)
    os.makedirs(test_classes, exist_ok=True)
    main_aars = sorted(os.listdir(os.path.join(T, "aars", "main")))
    test_aars = [a for a in sorted(os.listdir(os.path.join(T, "aars", "test"))) if a not in main_aars]
    unpacked = [unpack(os.path.join(T, "aars", "main", a), os.path.join(T, "aar"), classes) for a in main_aars]
    for a in test_aars:
        unpack(os.path.join(T, "aars", "test", a), os.path.join(T, "aar"), test_classes)

    manifests, res_dirs, packages = [], [], []
    for d in unpacked:
        m = os.path.join(d, "AndroidManifest.xml")
        if os.path.exists(m):
            manifests.append(m)
            pkg = ET.parse(m).getroot().get("package")
            r = os.path.join(d, "res")
            if os.path.isdir(r) and os.listdir(r):
                res_dirs.append(r)
                # The Countly library's R is the project's own (src/main/java/ly/count/android/sdk/R.java).
                if pkg and pkg != "ly.count.android.sdk" and pkg not in packages:
                    packages.append(pkg)

    merged = os.path.join(T, "merged", "AndroidManifest.xml")
    os.makedirs(os.path.dirname(merged), exist_ok=True)
    merge_manifests(os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), manifests, merged)

    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(T, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", merged, "-I", FRAMEWORK,
           "-S", os.path.join(ROOT, "src", "main", "res")]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "--custom-package", PACKAGE, "--extra-packages", ":".join(packages), "-F", apk]
    subprocess.run(cmd, check=True)

    cfg = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (merged, apk, PACKAGE))


if __name__ == "__main__":
    main()
